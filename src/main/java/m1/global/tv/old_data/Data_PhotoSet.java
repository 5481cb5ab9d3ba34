/*
 * Gson target for one photo in four sizes, with GetPhoto choosing which URL to show.
 */
package m1.global.tv.old_data;

import com.google.gson.annotations.SerializedName;

public class Data_PhotoSet {

	@SerializedName("original")
	public String original = "";
	@SerializedName("big")
	public String big = "";
	@SerializedName("normal")
	public String normal = "";
	@SerializedName("small")
	public String small = "";

	
	// Returns the largest non-empty photo, or "" if there is none
	public String GetPhoto()
	{
		String out = "";
		
		// Sizes are checked from original down to small, skipping null and empty values. For
		// example, with original "" and big set, big is returned.
		if ( (original!=null) && (!original.isEmpty()) )
			out = original;
		else
		{
			if ( (big!=null) && (!big.isEmpty()) )
				out = big;
			else
			{
				if ( (normal!=null) && (!normal.isEmpty()) )
					out = normal;
				else
				{
					if ( (small!=null) && (!small.isEmpty()) )
						out = small;
				}
			}
		}
					
				
		return out;

	}
	
}
