// Stand-in for the LTS compiler library's composite state: the parallel composition of the
// processes a composite names, with its deadlock analysis, progress check and minimisation.
package ic.doc.ltsa.lts;

import java.util.*;

public class CompositeState {
	/** A labelled transition system: per state, the target states of each action. State 0 starts. */
	static class Lts {
		List<Map<String, List<Integer>>> states = new ArrayList<>();
		Set<Integer> ends = new HashSet<>();
		Set<String> alphabet = new LinkedHashSet<>();

		int add() {
			states.add(new LinkedHashMap<>());
			return states.size() - 1;
		}

		void tran(int from, String action, int to) {
			alphabet.add(action);
			states.get(from).computeIfAbsent(action, a -> new ArrayList<>()).add(to);
		}
	}

	public String name;

	List<String> parts = new ArrayList<>();

	List<Integer> markers = new ArrayList<>();

	List<Lts> machines = new ArrayList<>();

	Lts composition;

	/** The breadth-first tree of the composition: each state's first predecessor and action. */
	private List<Integer> parent = new ArrayList<>();

	private List<String> via = new ArrayList<>();

	CompositeState(String name) {
		this.name = name;
	}

	/** Shared actions synchronise, the others interleave; END when every part is at END. */
	public void compose(LTSOutput out) {
		Lts c = new Lts();
		for (Lts m : machines)
			c.alphabet.addAll(m.alphabet);
		Map<List<Integer>, Integer> seen = new HashMap<>();
		List<List<Integer>> todo = new ArrayList<>();
		todo.add(new ArrayList<>(Collections.nCopies(machines.size(), 0)));
		seen.put(todo.get(0), c.add());
		parent.clear();
		via.clear();
		parent.add(-1);
		via.add(null);
		int transitions = 0;
		for (int from = 0; from < todo.size(); from++) {
			List<Integer> s = todo.get(from);
			boolean end = true;
			for (int i = 0; i < machines.size(); i++)
				end &= machines.get(i).ends.contains(s.get(i));
			if (end)
				c.ends.add(from);
			for (String a : c.alphabet) {
				List<List<Integer>> next = List.of(s);
				for (int i = 0; i < machines.size(); i++) {
					if (!machines.get(i).alphabet.contains(a))
						continue;
					List<List<Integer>> moved = new ArrayList<>();
					for (int to : machines.get(i).states.get(s.get(i)).getOrDefault(a, List.of()))
						for (List<Integer> n : next) {
							List<Integer> m = new ArrayList<>(n);
							m.set(i, to);
							moved.add(m);
						}
					next = moved;
				}
				for (List<Integer> n : next) {
					Integer to = seen.get(n);
					if (to == null) {
						seen.put(n, to = c.add());
						todo.add(n);
						parent.add(from);
						via.add(a);
					}
					c.tran(from, a, to);
					transitions++;
				}
			}
		}
		composition = c;
		out.outln("Composed " + name + ": " + c.states.size() + " states, " + transitions + " transitions");
	}

	/** Reports the shortest trace to a reachable state that has no way out and is not END. */
	public void analyse(LTSOutput out) {
		if (composition == null)
			compose(out);
		for (int s = 0; s < composition.states.size(); s++)
			if (composition.states.get(s).isEmpty() && !composition.ends.contains(s)) {
				trace(out, "Deadlock in " + name + ", trace:", s);
				return;
			}
		out.outln("No deadlock in " + name);
	}

	/**
	 * Reports the shortest trace to a set of states that the composition cannot leave and in which
	 * some actions of its alphabet never occur. A state with no way out is left to analyse.
	 */
	public void checkProgress(LTSOutput out) {
		if (composition == null)
			compose(out);
		int n = composition.states.size();
		List<BitSet> reach = new ArrayList<>();
		for (int s = 0; s < n; s++) {
			BitSet r = new BitSet();
			r.set(s);
			Deque<Integer> todo = new ArrayDeque<>(List.of(s));
			while (!todo.isEmpty())
				for (List<Integer> tos : composition.states.get(todo.pop()).values())
					for (int to : tos)
						if (!r.get(to)) {
							r.set(to);
							todo.push(to);
						}
			reach.add(r);
		}
		for (int s = 0; s < n; s++) {
			BitSet r = reach.get(s);
			boolean terminal = !composition.states.get(s).isEmpty();
			Set<String> missing = new TreeSet<>(composition.alphabet);
			for (int t = r.nextSetBit(0); t >= 0; t = r.nextSetBit(t + 1)) {
				terminal &= reach.get(t).get(s);
				missing.removeAll(composition.states.get(t).keySet());
			}
			if (terminal && !missing.isEmpty()) {
				trace(out, "Progress violation in " + name + " for actions: " + missing + ", trace:", s);
				return;
			}
		}
		out.outln("No progress violation in " + name);
	}

	/** Prints the header, then the shortest trace to state s of the composition, an action a line. */
	private void trace(LTSOutput out, String header, int s) {
		LinkedList<String> trace = new LinkedList<>();
		for (int t = s; t > 0; t = parent.get(t))
			trace.addFirst(via.get(t));
		out.outln(header);
		for (String a : trace)
			out.outln("\t" + a);
	}

	/** Merges strongly bisimilar states of the composition and reports how many remain. */
	public void minimise(LTSOutput out) {
		if (composition == null)
			compose(out);
		int n = composition.states.size();
		int[] block = new int[n];
		for (int s = 0; s < n; s++)
			block[s] = composition.ends.contains(s) ? 1 : 0;
		int count = 0;
		while (true) {
			Map<List<Object>, Integer> ids = new HashMap<>();
			int[] refined = new int[n];
			for (int s = 0; s < n; s++) {
				Set<String> moves = new TreeSet<>();
				for (Map.Entry<String, List<Integer>> e : composition.states.get(s).entrySet())
					for (int to : e.getValue())
						moves.add(e.getKey() + " " + block[to]);
				refined[s] = ids.computeIfAbsent(List.of(block[s], moves), key -> ids.size());
			}
			block = refined;
			if (ids.size() == count)
				break;
			count = ids.size();
		}
		out.outln("Minimised " + name + ": " + count + " states");
	}
}
