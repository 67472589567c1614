package org.prilalor.garlic.core.writer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

import org.prilalor.garlic.core.model.Module;
import org.prilalor.garlic.core.model.Section;
import org.prilalor.garlic.util.TextFileReader;
import org.prilalor.garlic.util.UrlProvider;

/**
 * Writes the table of contents of the book.
 * Each Section is represented as a node in the YAHOO treeview component,
 * attached to the node of its parent Section.
 */
public class TocWriter {
	
	private final String tocTemplate;
	private final UrlProvider urlProvider;

	/**
	 * Creates a new instance.
	 * @param tocTemplate the file path of the TOC template
	 * @param urlProvider provider for URLs to the single sections
	 */
	public TocWriter(String tocTemplate, UrlProvider urlProvider) {
		this.tocTemplate = tocTemplate;
		this.urlProvider = urlProvider;
	}
	
	/**
	 * Writes the specified list of module objects to the TOC file.
	 * @param modules a list of module objects
	 */
	public void write(List<Module> modules) {
		String template = 
			new TextFileReader().readFile(tocTemplate);
		// The template needs one "###" marker per module. The nodes of module k are written just
		// before part k, and any extra parts are never written.
		String[] templateParts = template.split("###");

		try {
			// The TOC always goes to "toc.htm" in the working directory, wherever the template
			// lies.
			Writer w = new OutputStreamWriter(
				new FileOutputStream("toc.htm"), 
				Charset.forName("UTF-8"));
			
			w.write(templateParts[0]);
			
			int templateIndex = 0;
			for (Module module : modules) {
				writeNodes(w, module);
				w.write(templateParts[++templateIndex]);
			}

			w.flush();
			w.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private void writeNodes(Writer w, Module module) throws IOException {
		for (Section section : module.getSections()) {
			w.write("\n\ndataObj = { label: \""); // object structure for YAHOO
			w.write(section.getChapter());
			w.write("&nbsp;");
			// "?done" is stripped from TOC labels. SectionTagProcessor renders it as a DONE label
			// in the page instead.
			w.write(section.getTitle().replace("?done", ""));
			
			w.write("\", href:\"");
			w.write(urlProvider.getUrl(section.getId()));
			
			w.write("\", target:\"content\"};");
			w.write('\n');
			w.write("var "); // create node below the node of the parent section
			w.write(getNodeId(section)); 
			w.write(" = new YAHOO.widget.TextNode(dataObj, ");
			// The script runs in order, so the parent's node variable must be declared by an
			// earlier line of this output.
			w.write(getNodeId(section.getParent()));
			w.write(", false);");
		}
	}
	
	
	private String getNodeId(Section section) {
		// Hyphens become double underscores so the id forms a JavaScript identifier; "a-b" gives
		// node_a__b.
		return "node_" + section.getId().replace("-", "__");
	}
	
}
