// Stand-in for the LTS compiler library's input interface: a cursor over FSP source text.
package ic.doc.ltsa.lts;

public interface LTSInput {
	char nextChar();

	char backChar();

	int getMarker();
}
