/*
 * Paged base reply with int page fields and a list of the inner d type, whose userread field is
 * the only one that can be changed after parsing.
 */
package com.zenralix.lazycat.entity;

import java.util.List;

/**
 * 消息列表(GetNoticeList)
 */
public class MesgeelEntity extends BaseEntity {
	/**
	 * Ints, so an absent key reads 0, and a reply without paging looks the same as totalpage 0 and
	 * curr 0.
	 */
	private int totalpage;
	private int curr;
	private List<d> d;

	public int getTotalpage() {
		return totalpage;
	}

	public int getCurr() {
		return curr;
	}

	public List<d> getD() {
		return d;
	}

	public class d {
		private String id;
		private String title;
		private String shotcontext;
		private String senddate;
		private String img;
		private String userread;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getShotcontext() {
			return shotcontext;
		}

		public String getSenddate() {
			return senddate;
		}

		public String getImg() {
			return img;
		}

		public String getUserread() {
			return userread;
		}

		/**
		 * Lets a caller change one item's userread in place without parsing the list again.
		 */
		public void setUserread(String userread) {
			this.userread = userread;
		}
	}
}
