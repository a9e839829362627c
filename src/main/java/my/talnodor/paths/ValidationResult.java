package my.talnodor.paths;

/**
 * Plain holder pairing whether an input is valid with the message to show for it.
 */
public class ValidationResult {
    /**
     * The fields are public and mutable, and a message can go with a valid or an invalid result.
     */
    public boolean isValid;
    public String message;

    public ValidationResult(boolean isValid, String message) {
        this.isValid=isValid;
        this.message=message;
    }
}
