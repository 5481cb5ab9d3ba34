/*
 * Plain holder for one news item: slug, text, label, date, image URL, id and rating.
 */
package m1.global.tv.old_data;

public class Data_OneNews {

	public String Slug = "";
	public String News_Txt = "";
	public String News_Label = "";
	public String News_Date = "";
	public String News_ImgUrl = "";
	public int News_Id = 0;
	public int News_Rating = 0;
	
	public Data_OneNews(){}
	
}
