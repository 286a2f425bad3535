/*
 * Root of the menu JSON: the top-level button list, any of which may hold sub_button entries.
 */
package cc.callerel.wechat.bean.menu;

import java.util.List;

/**
 * 自定义菜单
 */
public class Menu {
	private List<Button> button;

	public List<Button> getButton() {
		return button;
	}

	public void setButton(List<Button> button) {
		this.button = button;
	}
}
