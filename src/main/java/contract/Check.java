package contract;

/**
 * One validation rule: errorCode() returns 0 when the value is valid, or the rule's own code.
 */
public abstract class Check {

    public abstract int errorCode();

    public boolean isValid() {
        return errorCode() == 0;
    }
}
