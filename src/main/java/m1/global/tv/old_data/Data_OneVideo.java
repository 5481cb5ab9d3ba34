/*
 * Plain holder for one video entry: event name, image, slug, URL, title, category id, id and the
 * isUTube flag.
 */
package m1.global.tv.old_data;

public class Data_OneVideo {

	public String Event = "";  // Русское название
	public String Img = "";
	public String Slug = "";  // Название страницы
	public String Url = "";
	public String Title = "";
	public int Category_id = 0;
	public int Id = 0;
	public boolean isUTube = false;
	
	public Data_OneVideo()
	{
		  
	}
	
	
	
	
	
}
