/*
 * Downloads one course's XML from the course server, with a URL built from the server address, the
 * session id and the course id. It reads the server time from the root element's attributes and
 * builds a map from exercise id to ExerciseStatus out of each exercise's param elements and the
 * open and close attributes of its enclosing element. All state is static, so every instance
 * shares it. A null traklaXMLDoc means "not loaded": the constructor loads at once, each accessor
 * reloads when it finds null, and reloadInformation only sets it back to null.
 */
package privalor.exercises;

import java.net.URL;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import privalor.MainApplet;
import privalor.Utils;
import privalor.gui.MainWindow;

public class TraklaExerciseInformation extends ExerciseInformation {

	/**
	 * Set right after a successful parse and nulled by the catch block, so it stays non-null only
	 * when a whole load ran without throwing.
	 */
	private static Document traklaXMLDoc;
	/**
	 * Keyed by the exercise_id value. If a load throws partway through the exercise loop, the
	 * entries added so far remain.
	 */
	private static HashMap<String, ExerciseStatus> exercises = new HashMap<String, ExerciseStatus>();
	private static Calendar serverTime;
	
	/**
	 * Keys under which each ExerciseStatus stores the seed and checksum as strings.
	 */
	public static final String SEED_ATTRIBUTE = "randomSeed";
	public static final String CHECKSUM_ATTRIBUTE = "submitChecksum";
	
	/**
	 * If fetching, parsing or reading the exercises throws, the stack trace is printed and
	 * traklaXMLDoc is set to null, so the next accessor tries again.
	 */
	private static void loadTraklaInformation() {
		try {
	       DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	       // Do not resolve external entities of the downloaded document
	       builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	       builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	       builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	       builderFactory.setExpandEntityReferences(false);
	       DocumentBuilder builder = builderFactory.newDocumentBuilder();
	       // Ladataan organisaatioyksikön Trakla-XML-tiedot
	       String traklaAddress = SubmittableExercise.server + ";jsessionid="
	    	                      + MainApplet.getSessionId()
	    	                      + "?service=page&page=CourseInformationXML&course="+ TraklaExercise.courseID;
	       URL u = new URL(traklaAddress );
	       InputSource is = new InputSource(u.openStream());
	       // The downloaded bytes are decoded as ISO-8859-1.
	       is.setEncoding("ISO-8859-1");
	       traklaXMLDoc = builder.parse(is);
	       // Cleared only after parsing succeeds, so a failed download or parse keeps the previous
	       // entries.
	       exercises.clear();

	       XPathFactory factory = XPathFactory.newInstance();
	       XPath xpath = factory.newXPath();
	       XPathExpression expr = xpath.compile("//course/@server-time");
	       // Expects the first child of the document to carry a server-time attribute; if it is
	       // absent, the resulting exception ends the load through the catch block.
	       String dateResult = traklaXMLDoc.getFirstChild().getAttributes().getNamedItem("server-time").getNodeValue();
		   serverTime = Utils.convertDate(dateResult);

		   // An empty server time shows a translated error dialog, but loading still goes on.
		   if (dateResult == null || dateResult.equals("")) {
			   JOptionPane.showMessageDialog(MainWindow.mainFrame, Utils.getTranslatedString("trakla.session"), Utils.getTranslatedString("info.error_title"), JOptionPane.ERROR_MESSAGE, null);
		   }

	       // The value attribute of each matching param is the id, and its parent element holds
	       // the sibling params that are scanned below.
	       expr = xpath.compile("//exercise/param[@name='exercise_id']");
	       NodeList result = (NodeList)expr.evaluate(traklaXMLDoc, XPathConstants.NODESET);
	       for (int i = 0; i < result.getLength(); i++) {	    	   
	    	   String id =  result.item(i).getAttributes().getNamedItem("value").getNodeValue();
	    	   // Defaults kept when a param is absent, e.g. a missing random_seed leaves the seed
	    	   // at 0.
	    	   int submissions = 0;
	    	   int maxPoints = 0;
	    	   Calendar deadline = null;
	    	   Calendar opens = null;
	    	   int points = 0;
	    	   String submitChecksum = "";
	    	   long randomSeed = 0;
	    	   NodeList info = result.item(i).getParentNode().getChildNodes();
	    	   for (int j = 0; j < info.getLength(); j++) {
	    		   Node node = info.item(j);
	    		   // Only element nodes return an attribute map in DOM, so whitespace text between
	    		   // params is skipped here.
	    		   if (node.getAttributes() != null && node.getAttributes().getNamedItem("name") != null) {
		    		   Node nameAttr = node.getAttributes().getNamedItem("name");
		    		   // A non-numeric value makes parseInt throw, which aborts the whole load.
		    		   if (nameAttr.getNodeValue().equals("maximum_grade"))
		    			   maxPoints = Integer.parseInt(node.getAttributes().getNamedItem("value").getNodeValue());
		    		   else if (nameAttr.getNodeValue().equals("current_grade"))
		    			   points = Integer.parseInt(node.getAttributes().getNamedItem("value").getNodeValue());
		    		   else if (nameAttr.getNodeValue().equals("current_submissions"))
		    			   submissions = Integer.parseInt(node.getAttributes().getNamedItem("value").getNodeValue());
		    		   else if (nameAttr.getNodeValue().equals("random_seed"))
		    			   randomSeed = Long.parseLong(node.getAttributes().getNamedItem("value").getNodeValue());
		    		   else if (nameAttr.getNodeValue().equals("submit_checksum"))
		    			   submitChecksum = node.getAttributes().getNamedItem("value").getNodeValue();
		    		   
	    		   }
	    	   }
    		   // The grandparent of the param is the element enclosing the exercise, so all
    		   // exercises under it share one opening time and one deadline.
    		   Node round = result.item(i).getParentNode().getParentNode();
   			   opens = Utils.convertDate(round.getAttributes().getNamedItem("open").getNodeValue());
   			   deadline = Utils.convertDate(round.getAttributes().getNamedItem("close").getNodeValue());
	    	   ExerciseStatus es = new ExerciseStatus(id, submissions, maxPoints, points, opens, deadline);
	    	   // Stored in decimal, e.g. a seed of 42 becomes "42".
	    	   es.setAttribute(TraklaExerciseInformation.SEED_ATTRIBUTE, Long.toString(randomSeed));
	    	   es.setAttribute(TraklaExerciseInformation.CHECKSUM_ATTRIBUTE, submitChecksum);
	    	   // If an id appears twice, the later exercise replaces the earlier one.
	    	   exercises.put(id, es);
	       }
			
		} catch(Exception e) {
			e.printStackTrace();
			traklaXMLDoc = null;
		}

	}

	/**
	 * Each new instance fetches again and overwrites the shared static state.
	 */
	public TraklaExerciseInformation() {
		loadTraklaInformation();
	}
	
	@Override
	public boolean containsExercise(String id) {
		// Lazy retry: after a failed or cleared load, the first access fetches again.
		if (traklaXMLDoc == null)
			loadTraklaInformation();
		return exercises.containsKey(id);
	}

	@Override
	public Set<String> getExerciseIDs() {
		if (traklaXMLDoc == null)
			loadTraklaInformation();
		// Returns the HashMap's live key-set view, so a later reload changes what callers hold.
		return exercises.keySet();
	}

	@Override
	public Collection<String> getExercises() {
		if (traklaXMLDoc == null)
			loadTraklaInformation();
		// Returns the same key-set view as getExerciseIDs.
		return exercises.keySet();
	}

	@Override
	public ExerciseStatus getExerciseStatus(String id) {
		if (traklaXMLDoc == null)
			loadTraklaInformation();
		// If the load above failed, containsExercise tries loading once more; an unknown id yields
		// null.
		if (containsExercise(id))
			return exercises.get(id);
		else
			return null;
	}

	@Override
	public Calendar getServerTime() {
		if (traklaXMLDoc == null)
			loadTraklaInformation();
		// Holds the value from the last load that reached the server-time step, or null if none
		// did.
		return serverTime;
	}

	@Override
	public void reloadInformation() {
		// Only marks the data stale; nothing is fetched until the next accessor call.
		traklaXMLDoc = null;

	}

}
