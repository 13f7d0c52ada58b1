// Stand-in for the LTS compiler library's symbol table: the keywords the lexer knows.
package ic.doc.ltsa.lts;

import java.util.Hashtable;

public class SymbolTable {
	static Hashtable keyword;

	public static void init() {
		keyword = new Hashtable();
		keyword.put("STOP", "STOP");
		keyword.put("END", "END");
	}
}
