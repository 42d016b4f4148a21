/*
 * Payload for upload-file events: a file name and path, a compression flag defaulting to false,
 * and byte contents in a string-keyed map.
 */
package com.ralvetec.client.event.model;

import java.util.Map;

public class UploadFileEvent {
	public boolean compressed = false;
	public String fileName;
	public String filePath;
	public Map<String, byte[]> fileContents;
}
