/*
 * Group record used by the group endpoints. updateGroup sends the whole bean, so the id and the
 * new name travel together, and count is the member total from the list query.
 */
package cc.callerel.wechat.bean.group;

/**
 * 用户分组
 */
public class Group {
	private Integer id;
	private String name;
	private Integer count;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
