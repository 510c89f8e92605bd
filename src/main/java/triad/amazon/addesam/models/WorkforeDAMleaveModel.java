package triad.amazon.addesam.models;

/**
 * The leave status answer for the DAM members of the team: the same leave days and statuses as the AREs'.
 */
public class WorkforeDAMleaveModel extends WorkforeKreleaveModel {
}
