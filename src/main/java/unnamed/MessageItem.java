/*
 * ServiceItem extended with an id, heading, body and content, plus a text of its own. Its getText
 * and setText override the parent's, so the parent's text field is bypassed. toString appends
 * these fields to the parent's output.
 */
package unnamed;

public class MessageItem extends ServiceItem
{
	/**
	 * Null until set, unlike the other strings here, which start with a value.
	 */
	private String content = null;
	/**
	 * Defaults to a single space; getText returns it even through a ServiceItem reference.
	 */
	private String text3 = " ";

	private String id = "";

	private String heading = "";

	private String body = "";

	public final String getId()
	{
		return this.id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final String getHeading()
	{
		return this.heading;
	}

	public final void setHeading(String heading)
	{
		this.heading = heading;
	}

	public final String getBody()
	{
		return this.body;
	}

	public final void setBody(String body)
	{
		this.body = body;
	}
	
	public final void setText(String text)
	{
		this.text3 = text;
	}
	
	public final String getText()
	{
		return this.text3;
	}
	
	public final String getContent()
	{
		return this.content;
	}
	
	public final void setContent(String content)
	{
		this.content = content;
	}
	
	public String toString()
	{
		StringBuffer text = new StringBuffer(super.toString());

		text.append("content = ").append(this.content).append("\n");
		// The size is printed under the label "imgLength".
		text.append("imgLength = ").append(this.getSize()).append("\n");
		text.append("text = ").append(this.text3).append("\n");
		text.append("heading = ").append(this.heading).append("\n");
		text.append("body = ").append(this.body).append("\n");
		return text.toString();
	}
}
