/*
 * Follower profile read by getUserInfo and mapped by fastjson through field names equal to the
 * JSON keys. remark holds what updateUserRemark last stored, as the test reads back. groupid is an
 * Integer here, although GroupAPI.getUserGroupId returns the same id as a String, so compare them
 * through toString. The test expects the facade to return null for an unknown openid.
 */
package cc.callerel.wechat.bean.user;

import cc.callerel.wechat.bean.Status;

/**
 * 微信用户信息
 */
public class User extends Status {
	private static final long serialVersionUID = 1L;

	/**
	 * subscribe and sex are Integer codes, matching numeric JSON values, not booleans or enums.
	 */
	private Integer subscribe;
	private String openid;
	private String nickname;
	private Integer sex;
	private String language;
	private String city;
	private String province;
	private String country;
	private String headimgurl;
	private Long subscribe_time;
	private String remark;
	private Integer groupid;

	public User() {}

	public User(Integer errcode, String errmsg) {
		super(errcode, errmsg);
	}

	public Integer getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(Integer subscribe) {
		this.subscribe = subscribe;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public Long getSubscribe_time() {
		return subscribe_time;
	}

	public void setSubscribe_time(Long subscribe_time) {
		this.subscribe_time = subscribe_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getGroupid() {
		return groupid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}
}
