package data.model;

/**
 * Plain data holder; no range is enforced on severity.
 */
public class SymptomEntry {
    public int symptomId;
    public String symptomName;
    public int severity;
}
