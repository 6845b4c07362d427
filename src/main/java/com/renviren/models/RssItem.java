/*
 * Immutable feed entry holding a title, link, description and image URL. The final fields fix each
 * item once it is built, and the constructor's desc argument becomes the description.
 */
package com.renviren.models;

public class RssItem {

	private final String title;
	private final String link;
	private final String description;
	private final String imgurl;
	
	public RssItem(String title,String link,String desc,String imgurl) {
		this.title=title;
        this.link=link;
		this.description = desc;
		this.imgurl=imgurl;
	}
	public String getTitle() {
		return title;
	}
	public String getLink() {
		return link;
	}
	public String getDescription() {
		return description;
	}
	
	public String getImageURL(){
		return imgurl;
	}
	
}
