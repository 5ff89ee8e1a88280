/*
 * Describes one page for showViewPagerDialog. It pairs the page's title and icon font with the
 * value bean the page edits.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * One page of the view-pager dialog: its title, icon font, kind and value bean.
 */
public class ContentViewPagerBean {
    private String iconFont;
    private String title;
    /**
     * Must be the bean subclass that matches contentType. buildPage casts it by kind, so a
     * mismatch throws ClassCastException.
     */
    private AbsContentTypeViewBean contentTypeViewBean;
    /**
     * buildPage switches on this field, so a null kind throws NullPointerException there.
     */
    private ContentTypeEnum contentType;

    public String getIconFont() { return iconFont; }
    public void setIconFont(String iconFont) { this.iconFont = iconFont; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public AbsContentTypeViewBean getContentTypeViewBean() { return contentTypeViewBean; }
    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) { this.contentTypeViewBean = contentTypeViewBean; }
    public ContentTypeEnum getContentType() { return contentType; }
    public void setContentType(ContentTypeEnum contentType) { this.contentType = contentType; }
}
