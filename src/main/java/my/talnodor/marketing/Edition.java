/*
 * Edition reported by About.getEdition; UNDEFINED when the app label matches neither name.
 */
package my.talnodor.marketing;

public enum Edition {
		FREE, PRO,UNDEFINED
}
