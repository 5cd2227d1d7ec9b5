# Runs the user's program once under sys.settrace and records what it does, in execution order.
# Given by Controller.start: src (the code), the Java lists acts, names and defs, and the Java
# classes Action, Value and Function. Sets error and lineno on a syntax error.
import sys, types, ast

error = None

def record():
    global error, lineno
    try:
        tree = compile(src, '<user>', 'exec', ast.PyCF_ONLY_AST)
    except SyntaxError, e:
        error, lineno = str(e), e.lineno
        return
    found = []
    for n in ast.walk(tree):
        if isinstance(n, ast.FunctionDef):
            found.append((n.lineno, n.col_offset, Function(n.name, len(n.args.args), n.args.vararg is not None)))
        elif isinstance(n, (ast.Name, ast.Attribute)) and isinstance(n.ctx, ast.Store):
            found.append((n.lineno, n.col_offset, getattr(n, 'attr', None) or n.id))
    for _, _, item in sorted(found):
        if isinstance(item, Function):
            defs.add(item)
        elif item not in names:
            names.add(item)
    known, shown = set(), {}

    def changed(target, value):
        if shown.get(target) != repr(value):
            shown[target] = repr(value)
            acts.add(Action('assign', target, Value(repr(value))))

    # Compares the module's namespace and its classes' dicts with what was recorded before.
    def diff():
        for k, v in sorted(g.items()):
            if k.startswith('__') or isinstance(v, (types.ModuleType, types.FunctionType)):
                continue
            if not isinstance(v, (type, types.ClassType)):
                changed(k, v)
                continue
            members = sorted(v.__dict__.items())
            if k not in known:
                known.add(k)
                acts.add(Action('class', k, None))
                for m, f in members:
                    if isinstance(f, types.FunctionType):
                        code = f.func_code
                        acts.add(Action('method', k + '.' + m, Function(m, code.co_argcount, code.co_flags & 4 != 0)))
            for m, w in members:
                if not m.startswith('__') and not isinstance(w, types.FunctionType):
                    changed(k + '.' + m, w)

    def trace(frame, event, arg):
        if frame.f_code.co_filename != '<user>':
            return None
        if event == 'line':
            diff()
            acts.add(Action('line', str(frame.f_lineno), None))
        return trace

    g = {'__name__': '__main__'}
    sys.settrace(trace)
    try:
        exec compile(tree, '<user>', 'exec') in g
    except Exception:
        pass
    sys.settrace(None)
    diff()

record()
