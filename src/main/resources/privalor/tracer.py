# Runs the user's program once under sys.settrace and records what it does, in execution order.
# Given by Controller.start: src (the code), the Java lists acts, names and defs, and the Java
# classes Action, Value and Function. Sets error and lineno on a syntax error.
import sys, types, ast, inspect

error = None

def record():
    global error, lineno
    try:
        tree = compile(src, '<user>', 'exec', ast.PyCF_ONLY_AST)
    except SyntaxError, e:
        error, lineno = str(e), e.lineno
        return
    found = []
    for node in ast.walk(tree):
        if isinstance(node, ast.FunctionDef):
            found.append((node.lineno, node.col_offset, Function(node.name, len(node.args.args), node.args.vararg is not None)))
        elif isinstance(node, (ast.Name, ast.Attribute)) and isinstance(node.ctx, ast.Store):
            found.append((node.lineno, node.col_offset, getattr(node, 'attr', None) or node.id))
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
        for k, v in sorted(namespace.items()):
            if k.startswith('__') or isinstance(v, (types.ModuleType, types.FunctionType)):
                continue
            if not isinstance(v, (type, types.ClassType)):
                changed(k, v)
                continue
            members = sorted(v.__dict__.items())
            if k not in known:
                known.add(k)
                acts.add(Action('class', k, None))
                for member, function in members:
                    if isinstance(function, types.FunctionType):
                        code = function.func_code
                        acts.add(Action('method', k + '.' + member, Function(member, code.co_argcount, code.co_flags & inspect.CO_VARARGS != 0)))
            for member, value in members:
                if not member.startswith('__') and not isinstance(value, types.FunctionType):
                    changed(k + '.' + member, value)

    def trace(frame, event, arg):
        if frame.f_code.co_filename != '<user>':
            return None
        if event == 'line':
            diff()
            acts.add(Action('line', str(frame.f_lineno), None))
        return trace

    namespace = {'__name__': '__main__'}
    sys.settrace(trace)
    try:
        exec compile(tree, '<user>', 'exec') in namespace
    except Exception:
        pass
    sys.settrace(None)
    diff()

record()
