/*
 * Serializable filter tag whose equality and hash use TagClassId and TagValue when both are set,
 * falling back to object identity otherwise.
 */
package com.almenex.home.entity;

import java.io.Serializable;

public class QuickFilterTag implements Serializable {
    public String TagValue;
    public String TagClassId;
    public String TagClass;
    public String TagText;
    public QuickFilterTag(String text){
        TagText = text;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof QuickFilterTag){
            QuickFilterTag tag = (QuickFilterTag)o;
            // Identity comparison applies whenever this tag lacks either key field.
            if(tag == null || this.TagClassId == null || this.TagValue == null){
                return super.equals(o);
            }
            return this.TagClassId.equals(tag.TagClassId) && this.TagValue.equals(tag.TagValue);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if(this.TagClassId == null || this.TagValue == null){
            return super.hashCode();
        }
        // Example: tags with TagClassId "a" and TagValue "b" are equal whatever their TagText, and
        // both hash to 31*97+98 = 3105.
        return 31 * this.TagClassId.hashCode() + this.TagValue.hashCode();
    }
}
