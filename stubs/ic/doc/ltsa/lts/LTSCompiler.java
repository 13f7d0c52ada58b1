// Stand-in for the LTS compiler library's FSP compiler. It handles a small FSP subset:
// P = (a -> b -> P | c -> STOP).  Q = (x -> (y -> Q | z -> END)).  ||S = (P || Q).
// A process body may name only its own process, STOP or END.
package ic.doc.ltsa.lts;

import java.util.Hashtable;

public class LTSCompiler {
	private LTSInput in;

	private LTSOutput out;

	private char ch;

	private int chAt;

	private String token;

	private int tokenAt;

	public LTSCompiler(LTSInput input, LTSOutput output, String currentDirectory) {
		in = input;
		out = output;
	}

	private void nextChar() {
		ch = in.nextChar();
		chAt = in.getMarker();
	}

	/** Reads the next token: a name, "->", "||" or one character; "" at the end of the input. */
	private void next() {
		while (ch != 0 && Character.isWhitespace(ch))
			nextChar();
		tokenAt = chAt;
		StringBuilder b = new StringBuilder();
		if (Character.isLetter(ch)) {
			boolean label = Character.isLowerCase(ch);
			while (Character.isLetterOrDigit(ch) || ch == '_' || (label && ch == '.')) {
				b.append(ch);
				nextChar();
			}
		} else if (ch != 0) {
			char first = ch;
			b.append(ch);
			nextChar();
			if ((first == '-' && ch == '>') || (first == '|' && ch == '|')) {
				b.append(ch);
				nextChar();
			}
		}
		token = b.toString();
	}

	private boolean accept(String t) {
		if (!token.equals(t))
			return false;
		next();
		return true;
	}

	private void expect(String t) {
		if (!accept(t))
			throw new LTSException("'" + t + "' expected", tokenAt);
	}

	private String name(boolean label) {
		String n = token;
		if (n.length() == 0 || !Character.isLetter(n.charAt(0)) || Character.isLowerCase(n.charAt(0)) != label)
			throw new LTSException(label ? "action label expected" : "process name expected", tokenAt);
		next();
		return n;
	}

	/** Parses what follows "->" or "=" and returns the state of m that it starts in. */
	private int state(CompositeState.Lts m, String self) {
		int s;
		if (accept("(")) {
			s = m.add();
			do
				prefix(m, s, self);
			while (accept("|"));
			expect(")");
		} else if (token.length() > 0 && Character.isLowerCase(token.charAt(0))) {
			s = m.add();
			prefix(m, s, self);
		} else {
			int at = tokenAt;
			String n = name(false);
			if (n.equals(self))
				return 0;
			if (!SymbolTable.keyword.containsKey(n))
				throw new LTSException("process " + n + " may not be named in " + self, at);
			s = m.add();
			if (n.equals("END"))
				m.ends.add(s);
		}
		return s;
	}

	private void prefix(CompositeState.Lts m, int s, String self) {
		String action = name(true);
		expect("->");
		m.tran(s, action, state(m, self));
	}

	public void parse(Hashtable composites, Hashtable processes) {
		nextChar();
		next();
		while (token.length() > 0) {
			if (accept("||")) {
				CompositeState c = new CompositeState(name(false));
				expect("=");
				expect("(");
				do {
					c.markers.add(tokenAt);
					c.parts.add(name(false));
				} while (accept("||"));
				expect(")");
				composites.put(c.name, c);
			} else {
				String n = name(false);
				expect("=");
				CompositeState.Lts m = new CompositeState.Lts();
				state(m, n);
				processes.put(n, m);
			}
			expect(".");
		}
	}

	/** Parses the whole input and builds the composite, or the lone process, called name. */
	public CompositeState compile(String name) {
		Hashtable composites = new Hashtable();
		Hashtable processes = new Hashtable();
		parse(composites, processes);
		CompositeState c = (CompositeState) composites.get(name);
		if (c == null) {
			if (!processes.containsKey(name))
				throw new LTSException(name + " is not defined", null);
			c = new CompositeState(name);
			c.parts.add(name);
			c.markers.add(null);
		}
		for (int i = 0; i < c.parts.size(); i++) {
			CompositeState.Lts m = (CompositeState.Lts) processes.get(c.parts.get(i));
			if (m == null)
				throw new LTSException("process " + c.parts.get(i) + " is not defined", c.markers.get(i));
			c.machines.add(m);
			out.outln("Compiled: " + c.parts.get(i));
		}
		return c;
	}
}
