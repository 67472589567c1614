/*
 * Checks the whole book run end to end: each test writes chapter sources under module folders of a
 * temporary book, starts BookProcessor in a separate JVM inside that book, then reads the
 * generated pages and table of contents. Valid input must give exit code zero and bad input a
 * non-zero code. Page template slots get the chapter folder name, the page title and the content,
 * in that order, while each table-of-contents slot gets one module's tree nodes.
 */
package org.prilalor.garlic.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs BookProcessor in a child JVM on a book written to a temporary folder.
 */
class BookProcessorTest {

	/**
	 * JUnit supplies a fresh folder for each test, so files written by one test do not reach
	 * another.
	 */
	@TempDir
	Path dir;

	/**
	 * Creates missing parent folders first, so one call to a path such as book/a/one/text.txt also
	 * sets up its module and chapter folders.
	 */
	private void write(String path, String text) throws IOException {
		Path file = dir.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private String read(String path) throws IOException {
		return new String(Files.readAllBytes(dir.resolve(path)), StandardCharsets.UTF_8);
	}

	/** Runs the program in the given folder of the book, with templates of one or two TOC slots. */
	private int run(String folder, int modules, String... morePaths) throws Exception {
		// Each ### is a slot; the expected pages show the chapter folder name, the title and the
		// content filling them left to right, with the title empty when the chapter has no level-1
		// heading.
		write(folder + "/page.tpl", "[###|###]###.");
		// One slot per module folder; with two modules the marker M separates the first module's
		// nodes from the second's.
		write(folder + "/toc.tpl", modules == 1 ? "R###E" : "R###M###E");
		// Starts the same java binary with the test classpath so the child JVM finds
		// BookProcessor; the arguments are the page suffix and the two template names, which
		// resolve against the working folder set below.
		List<String> command = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"),
				BookProcessor.class.getName(), ".htm", "page.tpl", "toc.tpl"));
		// Extra root folders, given relative to the book folder, add their own modules after those
		// of the book.
		command.addAll(Arrays.asList(morePaths));
		// Output and errors both go to run.log outside the book folder, and waitFor blocks until
		// the child ends and returns its exit code.
		return new ProcessBuilder(command).directory(dir.resolve(folder).toFile())
				.redirectErrorStream(true).redirectOutput(dir.resolve("run.log").toFile())
				.start().waitFor();
	}

	@Test
	void writesAPagePerChapterAndTheToc() throws Exception {
		write("book/a/one/text.txt", "#sc1 one_start One #sc1\n#sc2 one_sub Sub #sc2\n");
		// Folder b holds two and untitled; two sorts first and takes number 2, while untitled has
		// no heading and so gets an empty title.
		write("book/b/untitled/text.txt", "#par text #par");
		write("book/b/two/text.txt", "#sc1 two_start Two #sc1");
		assertEquals(0, run("book", 2));

		assertEquals("[untitled|]<p class=\"paragraph\">text</p>.", read("book/untitled.htm"));
		assertEquals("[one|1 One]<h1><a name=\"start\"></a>1 One</h1>\n"
				+ "<h2><a name=\"sub\"></a>1.1 Sub</h2>\n.", read("book/one.htm"));
		assertEquals("[two|2 Two]<h1><a name=\"start\"></a>2 Two</h1>.", read("book/two.htm"));
		String toc = read("book/toc.htm");
		// Level-1 headings hang under the module node, here node_a, and each node is named node_
		// plus the section name.
		assertTrue(toc.startsWith("R\n\ndataObj = { label: \"1&nbsp;One\", href:\"one.htm#start\", target:\"content\"};\n"
				+ "var node_one_start = new YAHOO.widget.TextNode(dataObj, node_a, false);"), toc);
		// A level-2 heading hangs under the level-1 node before it.
		assertTrue(toc.contains("var node_one_sub = new YAHOO.widget.TextNode(dataObj, node_one_start, false);M"), toc);
		assertTrue(toc.endsWith("var node_two_start = new YAHOO.widget.TextNode(dataObj, node_b, false);E"), toc);
	}

	@Test
	void modulesChaptersAndSourceFilesComeInNameOrder() throws Exception {
		write("book/b/three/text.txt", "#sc1 three_start Three #sc1");
		write("book/a/two/text.txt", "#sc1 two_start Two #sc1");
		write("book/a/one/2.txt", "second");
		// 1.txt is written after 2.txt so that only sorting by name can put it first; the texts
		// are joined with no separator, giving "first second".
		write("book/a/one/1.txt", "#sc1 one_start One #sc1 first ");
		assertEquals(0, run("book", 2));

		assertTrue(read("book/one.htm").contains("1 One</h1> first second."));
		assertTrue(read("book/two.htm").contains("2 Two</h1>"));
		assertTrue(read("book/three.htm").contains("3 Three</h1>"));
		String toc = read("book/toc.htm");
		// The M marker between the slots shows module a filling the first slot and module b the
		// second.
		assertTrue(toc.indexOf("node_two_start") < toc.indexOf('M') && toc.indexOf('M') < toc.indexOf("node_three_start"), toc);
	}

	@Test
	void tagsBecomeHtml() throws Exception {
		// Sources use CRLF line ends while the expected HTML has only \n, so line ends are
		// normalised before the tags are turned into HTML.
		write("book/a/one/text.txt", "#sc1 one_start One #sc1\r\n"
				+ "#par #str bold #str #hlt red #hlt #cdi x #cdi #nbr keep #nbr#brk#brk a < b > c #par\r\n"
				+ "#sub Sub #cdi y #cdi #sub\r\n"
				+ "#lst #lse item #lse #lst\r\n"
				+ "#tbl #tbr c1 # c2 #tbr #tbl\r\n"
				+ "#cdb\r\nif (a < b) #str x #str\r\n#cdb\r\n"
				+ "#url http://example.org Example #url #img pic a.png #img");
		assertEquals(0, run("book", 1));

		String page = read("book/one.htm");
		// Inner text of par, str and hlt is trimmed, #brk#brk is an empty break tag, and < and >
		// become entities.
		assertTrue(page.contains("<p class=\"paragraph\"><strong>bold</strong> <span style=\"color:#FF0000;\">red</span> "
				+ "<code>x</code> <nobr>keep</nobr><br/> a &lt; b &gt; c</p>\n"), page);
		// sub, lst and tbl keep the spaces around their content; a lone # inside tbr splits the
		// row into cells.
		assertTrue(page.contains("<p class=\"subheadline\"> Sub <code>y</code> </p>\n"), page);
		assertTrue(page.contains("<ul> <li> item </li> </ul>\n"), page);
		assertTrue(page.contains("<table> <tr><td> c1 </td><td> c2 </td></tr> </table>\n"), page);
		// The line break right after the opening cdb tag is dropped while the one before the
		// closing tag is kept, and str still works inside the block.
		assertTrue(page.contains("<pre><code>if (a &lt; b) <strong>x</strong>\n</code></pre>\n"), page);
		// url takes its first word as the link and the rest as text; img takes the class first and
		// the source second.
		assertTrue(page.contains("<a href=\"http://example.org\" target=\"_blank\">Example</a> "
				+ "<img class=\"pic\" src=\"a.png\" />."), page);
	}

	@Test
	void headingsAreNumberedAcrossPagesAndModules() throws Exception {
		write("book/a/one/text.txt", "#sc1 one_a One #sc1 #sc2 one_b Two #sc2 #sc3 one_c Three #sc3 "
				+ "#sc4 one_d Four #sc4 #sc2 one_e Five #sc2");
		write("book/a/two/text.txt", "#sc1 two_a Six #sc1 #sc2 two_b Seven #sc2");
		write("book/b/three/text.txt", "#sc1 three_a Eight #sc1");
		assertEquals(0, run("book", 2));

		String one = read("book/one.htm");
		assertTrue(one.startsWith("[one|1 One]"), one);
		// The anchor is the section name without the chapter prefix and underscore, so one_d
		// becomes d.
		assertTrue(one.contains("<h4><a name=\"d\"></a>1.1.1.1 Four</h4> <h2><a name=\"e\"></a>1.2 Five</h2>."), one);
		String two = read("book/two.htm");
		// Numbering goes on across pages and modules: two's level-1 heading is 2 and three's, in
		// module b, is 3.
		assertTrue(two.startsWith("[two|2 Six]") && two.contains("2.1 Seven</h2>"), two);
		assertTrue(read("book/three.htm").startsWith("[three|3 Eight]<h1><a name=\"a\"></a>3 Eight</h1>"));
		assertTrue(read("book/toc.htm").contains("var node_one_d = new YAHOO.widget.TextNode(dataObj, node_one_c, false);"));
	}

	@Test
	void refLinksToASectionOfAnotherModule() throws Exception {
		// The ref names a section of module b, which is read after this one, yet the expected link
		// carries its number.
		write("book/a/one/text.txt", "#sc1 one_start One #sc1 #par see #ref two_sub #ref #par");
		write("book/b/two/text.txt", "#sc1 two_start Two #sc1 #sc2 two_sub Sub #sc2");
		assertEquals(0, run("book", 2));

		// The link text is the section number, a non-breaking space and the title.
		assertTrue(read("book/one.htm").contains("<p class=\"paragraph\">see <a href=\"two.htm#sub\">2.1&nbsp;Sub</a></p>"));
	}

	@Test
	void moreRootFoldersAddTheirModules() throws Exception {
		write("book/a/one/text.txt", "#sc1 one_start One #sc1");
		write("more/b/two/text.txt", "#sc1 two_start Two #sc1");
		// ../more resolves against the book folder, the child's working folder; its module b
		// continues the numbering at 2.
		assertEquals(0, run("book", 2, "../more"));

		assertTrue(read("book/two.htm").startsWith("[two|2 Two]"));
		assertTrue(read("book/toc.htm").contains("href:\"two.htm#start\""));
	}

	@Test
	void badInputStopsTheRun() throws Exception {
		// In order: an unknown tag, a heading inside a paragraph, a tag never closed, a level-3
		// heading right after level 1, and a ref to a section that does not exist.
		String[] sources = {
				"#xyz text #xyz",
				"#par #sc2 one_b B #sc2 #par",
				"#par open",
				"#sc3 one_b B #sc3",
				"#ref one_none #ref" };
		for (String source : sources) {
			// Each case rewrites the same source after a valid level-1 heading, so only the
			// appended text can make the run fail.
			write("book/a/one/text.txt", "#sc1 one_a A #sc1 " + source);
			assertNotEquals(0, run("book", 1), source);
		}
	}

}
