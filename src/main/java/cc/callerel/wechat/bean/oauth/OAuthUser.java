/*
 * User profile fetched with a web-authorization access token and an openid, mapped by fastjson
 * through field names equal to the JSON keys. Unlike User, it carries privilege, a JSON array kept
 * as a list of strings, and unionid. It has no subscription, remark or group data. The test reads
 * nickname from it, and the errcode constructor builds failures locally.
 */
package cc.callerel.wechat.bean.oauth;

import cc.callerel.wechat.bean.Status;
import java.util.List;

/**
 * 网页授权拉取的用户信息
 */
public class OAuthUser extends Status {
	private static final long serialVersionUID = 1L;

	private String openid;
	private String nickname;
	private Integer sex;
	private String province;
	private String city;
	private String country;
	private String headimgurl;
	private List<String> privilege;
	private String unionid;

	public OAuthUser() {}

	public OAuthUser(Integer errcode, String errmsg) {
		super(errcode, errmsg);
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public List<String> getPrivilege() {
		return privilege;
	}

	public void setPrivilege(List<String> privilege) {
		this.privilege = privilege;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
