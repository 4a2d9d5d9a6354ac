/*
 * Checks UpdateSource by building the two source trees under target/update-source and running its
 * main in a separate JVM. The test expects a file that both trees hold, matched by its path below
 * a java folder (org/x/Shared.java), to be overwritten with the first tree's content. A file found
 * only in the first tree must not be copied, and a file found only in the second must be left
 * alone.
 */
package de.eq3.eshlight.runtime;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class UpdateSourceTest {
	private static final String FROM = "C:/openhab/openhab2-master/git/smarthome";
	private static final String TO = "C:/eQ-3/Projects/HomeMatic/Source/git/JavaSource/de.eq3.eshlight.runtime/src";

	private static Path write(File root, String tree, String file, String text) throws Exception {
		// The tree and the file are resolved below root, and missing folders are created first.
		Path path = root.toPath().resolve(tree).resolve(file);
		Files.createDirectories(path.getParent());
		return Files.write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void copiesTheJavaFilesBothTreesHoldFromTheFirstOverTheSecond() throws Exception {
		File root = new File("target/update-source");
		TestSupport.deleteRecursively(root);
		write(root, FROM, "bundles/core/src/main/java/org/x/Shared.java", "new");
		write(root, FROM, "bundles/core/src/main/java/org/x/OnlyInFirst.java", "first");
		Path shared = write(root, TO, "java/org/x/Shared.java", "old");
		Path own = write(root, TO, "java/org/x/Own.java", "own");

		// The child process uses the test's own classpath and runs with root as its working
		// directory. Its combined output goes to out.txt, and it must exit with 0.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), UpdateSource.class.getName()).directory(root)
				.redirectErrorStream(true).redirectOutput(new File(root, "out.txt")).start();
		assertEquals(0, process.waitFor());

		assertEquals("new", new String(Files.readAllBytes(shared), StandardCharsets.UTF_8));
		assertEquals("own", new String(Files.readAllBytes(own), StandardCharsets.UTF_8));
		// A file that exists only in the first tree must not appear in the second.
		assertEquals(false, root.toPath().resolve(TO).resolve("java/org/x/OnlyInFirst.java").toFile().exists());
	}
}
