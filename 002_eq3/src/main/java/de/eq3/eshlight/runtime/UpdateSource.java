/*
 * Copies Java sources from one directory tree over the files with the same relative path in
 * another. buildFileMap walks each tree recursively and keys every .java file by its path from the
 * first "java" folder on. updateESHLight builds both maps and then copies a source file only when
 * its key also exists in the target map, so existing target files get overwritten and no new files
 * are added.
 */
package de.eq3.eshlight.runtime;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Helper class. Copies the ESH source files over the matching
 * files of a target source directory.
 */
public class UpdateSource {
	public HashMap<String, File> eshLightFiles = new HashMap<String, File>();
	public HashMap<String, File> eshFiles = new HashMap<String, File>();

	public static void main(String[] args) {
		UpdateSource updateSource = new UpdateSource();
		updateSource.updateESHLight("C:/openhab/openhab2-master/git/smarthome", "C:/eQ-3/Projects/HomeMatic/Source/git/JavaSource/de.eq3.eshlight.runtime/src");
	}

	private void updateESHLight(String srcDir, String dstDir) {
		File eshLightSource = new File(dstDir);
		buildFileMap(eshLightSource, eshLightFiles);
		File eshSource = new File(srcDir);
		buildFileMap(eshSource, eshFiles);
		
		// Looping over the target keys means files that exist only in the source tree are skipped.
		for (String filename : eshLightFiles.keySet()) {
			if(eshFiles.containsKey(filename)){
				System.out.println("Copy from " + eshFiles.get(filename) + " to " + eshLightFiles.get(filename));
				try {
					// Guava's Files.copy overwrites the destination; if a copy fails, the trace is
					// printed and the loop goes on.
					Files.copy(eshFiles.get(filename), eshLightFiles.get(filename));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	private void buildFileMap(File sourceDirectory, HashMap<String, File> map) {
		File[] files = sourceDirectory.listFiles();
		if (files == null) {
			// a missing or unreadable folder adds nothing to the map
			System.out.println("Cannot list " + sourceDirectory);
			return;
		}
		for (File f : files) {
			if(f.isDirectory()){
				buildFileMap(f, map);
			} else if (f.getName().endsWith(".java")
					&& f.getAbsolutePath().contains("java"+File.separator)) {
				// key is the path starting at the "java" folder
				String classIndicator = f.getAbsolutePath().substring(f.getAbsolutePath().indexOf("java"+File.separator));
				System.out.println("add to map" + classIndicator);
				
				// For example, with "/" as separator, ".../src/main/java/org/x/A.java" gets the
				// key "java/org/x/A.java"; a later file with the same key replaces the earlier
				// one.
				map.put(classIndicator, f);
			}
		}
	}
}
