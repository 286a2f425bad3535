/*
 * One menu button, nested through sub_button for second-level menus. fastjson maps the type string
 * onto the MenuType enum by constant name, so "click" becomes MenuType.click. In the test, click
 * buttons carry key and view buttons carry url.
 */
package cc.callerel.wechat.bean.menu;

import java.util.List;

/**
 * 菜单按钮，sub_button为子菜单
 */
public class Button {
	private MenuType type;
	private String name;
	private String key;
	private String url;
	private List<Button> sub_button;

	public MenuType getType() {
		return type;
	}

	public void setType(MenuType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<Button> getSub_button() {
		return sub_button;
	}

	public void setSub_button(List<Button> sub_button) {
		this.sub_button = sub_button;
	}
}
