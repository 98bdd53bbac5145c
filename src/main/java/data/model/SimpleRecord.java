/*
 * Holds a title, a subtitle and a count; nothing validates or derives them.
 */
package data.model;

public class SimpleRecord {
    public String title;

    public int count;

    public String subtitle;
}
