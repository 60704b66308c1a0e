package unnamed;

public class MessageItem extends ServiceItem
{
	private String content = null;
	private String text3 = " ";
	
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
		text.append("imgLength = ").append(this.getSize()).append("\n");
		text.append("content = ").append(this.content).append("\n");
		return text.toString();
	}
}
