package my.talnodor.common;

public interface Checkable {
	boolean isChecked();
}
