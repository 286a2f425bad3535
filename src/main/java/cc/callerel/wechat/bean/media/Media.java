/*
 * Result of downloadMedia. For a binary reply, fileName, contentType and content are filled from
 * the response headers and body. For a JSON or text reply, only errcode and errmsg are set and
 * content stays null.
 */
package cc.callerel.wechat.bean.media;

import cc.callerel.wechat.bean.Status;

/**
 * 下载的多媒体文件：文件名、类型和内容
 */
public class Media extends Status {
	private static final long serialVersionUID = 1L;

	private String fileName;
	private String contentType;
	private byte[] content;

	public Media() {}

	public Media(Integer errcode, String errmsg) {
		super(errcode, errmsg);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
