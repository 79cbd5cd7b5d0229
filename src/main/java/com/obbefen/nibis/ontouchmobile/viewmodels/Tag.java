/*
 * Holds a tag name with a count that starts at zero.
 */
package com.obbefen.nibis.ontouchmobile.viewmodels;

public class Tag {
    public String Name;
    public int Count;

    public Tag(String name)
    {
        this.Name = name;
        this.Count = 0;
    }

}
