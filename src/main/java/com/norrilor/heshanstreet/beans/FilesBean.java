/*
 * Pairs a string key with a File, both set in the constructor and changeable later through
 * setters.
 */
package com.norrilor.heshanstreet.beans;

import java.io.File;

public class FilesBean {
		private String fileKey;
		/**
		 * Holds a File object, not a name string.
		 */
		private File fileName;
		public String getFileKey() {
			return fileKey;
		}

		public void setFileKey(String fileKey) {
			this.fileKey = fileKey;
		}

		public File getFileName() {
			return fileName;
		}

		public void setFileName(File fileName) {
			this.fileName = fileName;
		}

		/**
		 * 
		 * @param fileKey
		 * @param fileName
		 */
		public FilesBean(String fileKey, File fileName) {
			this.fileKey = fileKey;
			this.fileName = fileName;
		}
}
