package unnamed;

public final class DetailAction {
	public String title = "";
	public int id = 0;
	public int size = 0;
	public String author = "";
	public String version = "";
	public String path = "";
	public String checksum = "";

	public DetailAction(String record) {
		String[] fields = StringUtil.split(record, "ø", false);

		try {
			this.id = Integer.parseInt(fields[1]);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		this.title = fields[2];

		try {
			this.size = Integer.parseInt(fields[5]);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		this.author = fields[6];
		this.version = fields[7];
		this.path = fields[8];
		this.checksum = fields[9];
	}
}
