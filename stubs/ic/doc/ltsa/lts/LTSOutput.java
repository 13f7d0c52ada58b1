// Stand-in for the LTS compiler library's output interface.
package ic.doc.ltsa.lts;

public interface LTSOutput {
	void out(String text);

	void outln(String text);
}
