// Stand-in for the BPEL-to-FSP translator library: only the extraction of an FSP file's action
// labels, which are the names before "->".
package ic.doc.ltsa.bpel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class bpel2fsp {
	/** Each label once, in order of first appearance; empty when the file can't be read. */
	public LinkedList extractFSPSpecLabels(String filename) {
		LinkedList labels = new LinkedList();
		try {
			Matcher m = Pattern.compile("\\b([a-z][\\w.]*)\\s*->").matcher(Files.readString(Paths.get(filename)));
			while (m.find())
				if (!labels.contains(m.group(1)))
					labels.add(m.group(1));
		} catch (Exception e) {
		}
		return labels;
	}
}
