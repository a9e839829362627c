package my.talnodor.common;

public interface Toggleable {
	boolean isToggled();
}
