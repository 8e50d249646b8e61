/*
 * Runs a graph of Indicator nodes linked through parent, left-child and right-child references.
 * setNodes stores the roots and stamps tickStart and currentTime. reorder then walks the graph,
 * builds a dependency order in which left children and parents come before a node, indexes the
 * nodes, links each node's signal to its children and clears stepSize. runFor repeats advanceTime,
 * updateAll and runUntil while currentTime is past endTime, and runUntil drains a TreeSet queue
 * keyed by each node's state time up to a bound.
 */
package zenvolio.indicator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import zenvolio.fast.ActionTarget;

public class Scheduler {
   public double startTime;
   public double tickStart;
   public double endTime;
   public double currentTime;
   public double stepSize;
   public LinkedHashSet<Indicator> nodes;
   public ArrayList<Indicator> order;
   public TreeSet<Indicator> queue;

   public Scheduler() {
      this.nodes = new LinkedHashSet<Indicator>(200);
      this.order = new ArrayList<Indicator>(200);
      this.queue = new TreeSet<Indicator>(new NodeComparator());
      this.stepSize = 0.0;
   }

   public Scheduler(List<Indicator> nodes) {
      this();
      this.setNodes(nodes);
   }

   /**
    * tickStart is restamped here, and reorder only rebuilds while startTime is not past tickStart.
    * A null list leaves the scheduler with no nodes; otherwise every added node gets this
    * scheduler as owner.
    */
   public void setNodes(List<Indicator> list) {
      this.markStart();
      this.markEnd();
      this.nodes.clear();
      if (list == null) {
         return;
      }

      this.nodes.addAll(list);

      for (Indicator node : this.nodes) {
         node.owner = this;
      }
   }

   /**
    * Copies the varargs into a list, builds a scheduler over it and runs it once up to maxTime
    * before returning it.
    */
   public static Scheduler of(double maxTime, Indicator... ic) {
      ArrayList<Indicator> nodes = new ArrayList<Indicator>(ic.length);
      for (int i = 0; i < ic.length; ++i) {
         nodes.add(ic[i]);
      }

      Scheduler s = new Scheduler(nodes);
      s.runFor(maxTime);
      return s;
   }

   /**
    * reorder runs first so that order, indexes and links match the current nodes. The loop repeats
    * while currentTime is past endTime, which advanceTime and runUntil also test; stepSize keeps
    * the last bound.
    */
   public void runFor(double timeBound) {
      this.reorder();

      do {
         this.advanceTime();
         this.updateAll();
         this.runUntil(timeBound);
      } while (this.currentTime > this.endTime);

      this.stepSize = timeBound;
   }

   public void reorder() {
      LinkedHashSet<Indicator> seen = null;
      ArrayList<Indicator> stack = null;
      boolean expand = false;

      // Each pass restamps startTime, so the loop ends once startTime has moved past tickStart;
      // expand records that at least one pass ran.
      while (this.startTime <= this.tickStart) {
         this.startTime = Indicator.now();
         if (seen == null) {
            int initialCap = this.nodes.size() * 4;
            seen = new LinkedHashSet<Indicator>(initialCap);
            stack = new ArrayList<Indicator>(initialCap);
         }

         expand = true;
         seen.clear();
         stack.clear();
         stack.addAll(this.nodes);
         // First pass: the roots, then everything reachable through their children, with each
         // parent recorded before the node that names it.
         this.collectOrder(seen, stack);
         this.startTime = Indicator.now();
         stack.clear();
         stack.addAll(seen);

         // Second pass starting from the reversed visit order.
         int i = 0;
         // Swaps from both ends inward, e.g. [a, b, c, d] becomes [d, c, b, a].
         int j = stack.size() - 1;
         while (i < j) {
            Indicator jVal = stack.get(i);
            stack.set(i, stack.get(j));
            stack.set(j, jVal);
            ++i;
            --j;
         }

         seen.clear();
         // The second pass starts with a cleared seen set, so prepare runs again on every node it
         // reaches.
         this.collectOrder(seen, stack);
      }

      if (expand) {
         this.buildOrder();
         this.linkChildren();
         this.stepSize = 0.0;
      }
   }

   private void collectOrder(LinkedHashSet<Indicator> seen, ArrayList<Indicator> stack) {
      // The stack grows while it is walked, so its size is read on every step.
      for (int i = 0; i < stack.size(); ++i) {
         Indicator cur = stack.get(i);
         if (cur != null && !seen.contains(cur)) {
            this.visit(seen, stack, cur);
         }
      }
   }

   /**
    * Recurses up the parent chain so that an unseen parent is prepared and recorded before cur.
    * Children are only appended to the stack for collectOrder to reach later, which keeps the
    * recursion as deep as the parent chain.
    */
   public void visit(LinkedHashSet<Indicator> seen, ArrayList<Indicator> stack, Indicator cur) {
      if (cur.parent != null && !seen.contains(cur.parent)) {
         this.visit(seen, stack, cur.parent);
      }

      cur.prepare();
      seen.add(cur);
      cur.owner = this;
      stack.addAll(cur.leftChildren);
      stack.addAll(cur.rightChildren);
   }

   public void linkChildren() {
      // Every node's signal copies its data from the first node in order; input is null only when
      // order is empty, and then the loop body never runs.
      Indicator input = this.order.size() == 0 ? null : this.order.get(0);

      for (Indicator ic : this.order) {
         ic.signal.copyDataFrom(input.signal);
         ic.signal.clearOutputs();
         this.linkAll(ic, ic.leftChildren);
         this.linkAll(ic, ic.rightChildren);
      }
   }

   /**
    * Links out's signal to the signal of each child; null entries in a child list are skipped.
    */
   private void linkAll(Indicator out, List<Indicator> in) {
      for (Indicator child : in) {
         if (child == null) {
            continue;
         }

         out.signal.link(child.signal);
      }
   }

   /**
    * collectUpstream from each root fills an insertion-ordered set that becomes order; the queue
    * is emptied so refreshQueue refills it from the new order.
    */
   public void buildOrder() {
      LinkedHashSet<Indicator> seen = new LinkedHashSet<Indicator>();

      for (Indicator node : this.nodes) {
         this.collectUpstream(node, seen);
      }

      this.queue.clear();
      this.order.clear();
      this.order.addAll(seen);
      this.reindex();
   }

   public void reindex() {
      // Sets each node's index to its position in order, e.g. the third node gets 2, and makes
      // this scheduler its owner.
      for (int i = this.order.size() - 1; i >= 0; --i) {
         Indicator cur = this.order.get(i);
         cur.index = i;
         cur.owner = this;
      }
   }

   /**
    * Records left children first, then the parent chain, then this node, then right children. The
    * seen check skips nodes already recorded, so a node shared by several roots keeps its first
    * position.
    */
   public void collectUpstream(Indicator parent, LinkedHashSet<Indicator> seen) {
      if (parent != null && !seen.contains(parent)) {
         for (Indicator child : parent.leftChildren) {
            this.collectUpstream(child, seen);
         }

         // the group that computes this line comes before it
         this.collectUpstream(parent.parent, seen);
         seen.add(parent);

         for (Indicator child : parent.rightChildren) {
            this.collectUpstream(child, seen);
         }
      }
   }

   /**
    * Does nothing unless currentTime is past endTime; with no nodes it only stamps endTime.
    * Otherwise each pass restamps endTime and syncs every unsettled node to the first node's
    * signal value, repeating until endTime is no longer behind currentTime.
    */
   public void advanceTime() {
      if (this.currentTime <= this.endTime) {
         return;
      }

      if (this.order.size() == 0) {
         this.endTime = Indicator.now();
         return;
      }

      boolean orderForward = true;
      double maxTime = this.order.get(0).signal.getValue();

      while (this.currentTime > this.endTime) {
         this.endTime = Indicator.now();
         int i;
         int after;
         int direction;
         // Sweep direction alternates on every pass.
         if (orderForward) {
            i = 0;
            after = this.order.size();
            direction = 1;
         } else {
            i = this.order.size() - 1;
            after = -1;
            direction = -1;
         }

         orderForward = !orderForward;

         for (int node = i; node != after; node += direction) {
            Indicator cur = this.order.get(node);
            if (!cur.signal.isSettled()) {
               cur.syncTo(maxTime);
            }
         }
      }
   }

   /**
    * On first use the queue is filled from order, each node keyed by its state time. Stale entries
    * are gathered into a separate list because changing a TreeSet while iterating it throws
    * ConcurrentModificationException.
    */
   public void refreshQueue() {
      if (this.queue.size() == 0) {
         for (Indicator node : this.order) {
            node.sortKey = node.state.time;
            this.queue.add(node);
         }
      }

      LinkedList<Indicator> nodes = null;

      for (Indicator cur : this.queue) {
         if (cur.sortKey != cur.state.time) {
            if (nodes == null) {
               nodes = new LinkedList<Indicator>();
            }

            nodes.add(cur);
         }
      }

      if (nodes == null) {
         return;
      }

      // Each stale node is removed, given its new key and added back, so the set places it again.
      for (Indicator cur : nodes) {
         this.queue.remove(cur);
         cur.sortKey = cur.state.time;
         this.queue.add(cur);
      }
   }

   /**
    * The parameter endTime shadows the field: the parameter is the time bound, while this.endTime
    * below is the stamp set by advanceTime. Each turn takes the earliest node, and the run stops
    * when that node reaches the bound or when currentTime is past this.endTime.
    */
   public void runUntil(double endTime) {
      this.refreshQueue();
      if (this.queue.size() == 0) {
         return;
      }

      while (true) {
         Indicator cur = this.queue.first();
         // Entries whose time changed since queuing are re-sorted first.
         if (cur.state.time != cur.sortKey) {
            this.queue.remove(cur);
            cur.sortKey = cur.state.time;
            this.queue.add(cur);
            continue;
         }

         // E.g. with a bound of 100, a node at time 100 ends the run, while one at 99.5 is
         // processed.
         double maxTime = cur.state.time;
         if (maxTime >= endTime) {
            return;
         }

         // The node leaves the set before it is ticked and is added back at the end with sortKey
         // set to its new time.
         this.queue.remove(cur);
         if (cur.canRun()) {
            cur.tick();
         }

         assert !cur.canRun();

         if (!cur.dirty) {
            if (!cur.isDue(endTime)) {
               this.checkBounds(cur, cur.prevState, cur.state);
            } else {
               assert cur.state.time >= maxTime || this.currentTime > this.endTime;
            }
         }

         // A dirty node that is not ready and whose time did not move past the time it had when
         // taken gets catchUp toward the bound. If catchUp succeeds, the move is checked like a
         // normal step.
         if (cur.dirty && cur.state.time <= maxTime && !cur.state.ready) {
            if (cur.catchUp(endTime)) {
               this.checkBounds(cur, cur.prevState, cur.state);
            } else {
               assert false;
            }
         }

         cur.sortKey = cur.state.time;
         this.queue.add(cur);
         if (this.currentTime > this.endTime) {
            return;
         }
      }
   }

   private void checkBounds(Indicator cur, IndicatorState prev, IndicatorState state) {
      // A step is in range when the state time did not go backwards, e.g. previous 5 and new 5 or
      // 6 pass but 4 fails, or when currentTime is past endTime.
      boolean inRange = state.time >= prev.time
            || state.time == prev.time && state.index > prev.index
            || this.currentTime > this.endTime;
      if (!inRange) {
         // The label and node are printed before the assertion, so the report also appears when
         // assertions are disabled.
         System.out.println(label + cur);
         assert inRange;
      }
   }

   public void updateAll() {
      // Ticks every node, from the last in order to the first.
      for (int i = this.order.size() - 1; i >= 0; --i) {
         this.order.get(i).tick();
      }
   }

   /** Computes the indicators of every open chart again. */
   public static void refresh() {
      ActionTarget.refreshAll();
   }

   public void markEnd() {
      this.currentTime = Indicator.now();
   }

   public void markStart() {
      this.tickStart = Indicator.now();
   }

   /**
    * XORs each character with one of five keys picked by its position modulo 5 and interns the
    * result; applying it twice gives back the input.
    */
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 58;
               break;
            case 1:
               key = 39;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 12;
               break;
            default:
               key = 38;
               break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * Prefix for the message printed by checkBounds.
    */
   private static final String label = decode("");
}
