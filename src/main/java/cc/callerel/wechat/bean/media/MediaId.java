/*
 * Reply of the upload endpoints, mapped by fastjson. media_id is the value later download, send
 * and uploadVideo calls take. type echoes the media kind (the test expects news from uploadNews),
 * and created_at is the value the server sends.
 */
package cc.callerel.wechat.bean.media;

import cc.callerel.wechat.bean.Status;

/**
 * 上传多媒体文件的结果
 */
public class MediaId extends Status {
	private static final long serialVersionUID = 1L;

	private String type;
	private String media_id;
	private Long created_at;

	public MediaId() {}

	public MediaId(Integer errcode, String errmsg) {
		super(errcode, errmsg);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public Long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(Long created_at) {
		this.created_at = created_at;
	}
}
