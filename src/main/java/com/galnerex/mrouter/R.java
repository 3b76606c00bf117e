package com.galnerex.mrouter;

public final class R {
	private R() {}

	public static final class id {
		public static final int ratingBar = 0x7f090439;

		private id() {}
	}

	public static final class layout {
		public static final int star_rating_layout = 0x7f0c01a9;

		private layout() {}
	}

	public static final class string {
		public static final int app_name = 0x7f11003a;

		private string() {}
	}
}
