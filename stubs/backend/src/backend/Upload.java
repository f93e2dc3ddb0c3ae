// Part of the backend stand-in (stubs/backend): one file part of a multipart upload.
package backend;

public class Upload {
	public String name;
	public String filename;
	public byte[] bytes;
}
