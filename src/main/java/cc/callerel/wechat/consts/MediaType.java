/*
 * Media kinds with their upload size limits in bytes: image 1,048,576, voice 2,097,152, video
 * 10,485,760 and thumb 65,536.
 */
package cc.callerel.wechat.consts;

import java.io.File;

/**
 * 多媒体文件类型及其大小限制（字节）
 */
public enum MediaType {
	image(1024 * 1024),
	voice(2 * 1024 * 1024),
	video(10 * 1024 * 1024),
	thumb(64 * 1024);

	private final long limitSize;

	private MediaType(long limitSize) {
		this.limitSize = limitSize;
	}

	public long getLimitSize() {
		return limitSize;
	}

	/**
	 * 文件大小不超过限制时返回true
	 */
	public boolean checkSizeLimit(File file) {
		// The limit is inclusive, so a 65,537-byte file fails thumb. File.length() gives 0 for a
		// missing file, which passes.
		return file.length() <= limitSize;
	}
}
