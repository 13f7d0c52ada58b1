// Stand-in for the LTS compiler library's exception: marker is the Integer source offset of the
// offending token, or null.
package ic.doc.ltsa.lts;

public class LTSException extends RuntimeException {
	public Object marker;

	public LTSException(String message, Object marker) {
		super(message);
		this.marker = marker;
	}
}
