package com.cn.elrefen.chinaconstruction.Appbean;

/**
 * The company profile.
 */
public class HomeUserInfo {
	public User user;

	public static class User {
		private String homepage;
		private String abstruct;
		private String address;
		private String company;
		private String companyUrl;
		private String email;
		private String telphone;
		private String vision;
		private String x;
		private String y;
		private String downUrl;

		public String getHomepage() {
			return homepage;
		}

		public void setHomepage(String homepage) {
			this.homepage = homepage;
		}

		public String getAbstruct() {
			return abstruct;
		}

		public void setAbstruct(String abstruct) {
			this.abstruct = abstruct;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getCompanyUrl() {
			return companyUrl;
		}

		public void setCompanyUrl(String companyUrl) {
			this.companyUrl = companyUrl;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getTelphone() {
			return telphone;
		}

		public void setTelphone(String telphone) {
			this.telphone = telphone;
		}

		public String getVision() {
			return vision;
		}

		public void setVision(String vision) {
			this.vision = vision;
		}

		public String getX() {
			return x;
		}

		public void setX(String x) {
			this.x = x;
		}

		public String getY() {
			return y;
		}

		public void setY(String y) {
			this.y = y;
		}

		public String getDownUrl() {
			return downUrl;
		}

		public void setDownUrl(String downUrl) {
			this.downUrl = downUrl;
		}
	}
}
