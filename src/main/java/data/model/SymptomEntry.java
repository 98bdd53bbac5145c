package data.model;

/**
 * Plain data holder; no range is enforced on viewType.
 */
public class SymptomEntry {
    public int iconRes;
    public String symptomName;
    public int viewType;
}
