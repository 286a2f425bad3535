/*
 * One page of the follower list: total counts all followers and count those in this page. data
 * maps the key openid to this page's ids. next_openid is the cursor to pass to getUserList for the
 * following page.
 */
package cc.callerel.wechat.bean.user;

import cc.callerel.wechat.bean.Status;
import java.util.List;
import java.util.Map;

/**
 * 关注者列表，data中openid为本页的用户
 */
public class Users extends Status {
	private static final long serialVersionUID = 1L;

	private Integer total;
	private Integer count;
	private Map<String, List<String>> data;
	private String next_openid;

	public Users() {}

	public Users(Integer errcode, String errmsg) {
		super(errcode, errmsg);
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Map<String, List<String>> getData() {
		return data;
	}

	public void setData(Map<String, List<String>> data) {
		this.data = data;
	}

	public String getNext_openid() {
		return next_openid;
	}

	public void setNext_openid(String next_openid) {
		this.next_openid = next_openid;
	}
}
