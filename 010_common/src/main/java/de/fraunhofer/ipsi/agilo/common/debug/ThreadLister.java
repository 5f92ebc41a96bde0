/*
 * Produces a text listing of every thread group and thread reachable from the root group of the
 * calling thread. getAllThreadsInfo captures what listAllThreads prints into a StringWriter;
 * listAllThreads climbs to the root group, prints an approximate total, then printGroupInfo
 * recursively prints each group's header, its direct threads and then its subgroups one
 * indentation level deeper.
 */
package de.fraunhofer.ipsi.agilo.common.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Util class for listing all threads that are currently active in the JVM.
 * 
 *
 */
class ThreadLister {

	private ThreadLister() {
		
	}

	public static String getAllThreadsInfo() {
		StringWriter sout = new StringWriter();
		PrintWriter out = new PrintWriter(sout);
		
		listAllThreads(out);
		
		out.close();
		
		return sout.toString();
	}

	public static void listAllThreads(PrintWriter out) {
		ThreadGroup rootThreadGroup = getRootThreadGroup();
		
		int threadCount = rootThreadGroup.activeCount();
		// activeCount is only an estimate, which is why the header says "Approx.".
		out.println("Approx. " + threadCount + " Threads in the JVM");
		out.println("-------------------------------");
		
		printGroupInfo(out, rootThreadGroup, "");
	}

	private static ThreadGroup getRootThreadGroup() {
		ThreadGroup rootThreadGroup = Thread.currentThread().getThreadGroup();

		ThreadGroup parent = rootThreadGroup.getParent();
		while (parent != null) {
			rootThreadGroup = parent;
			parent = parent.getParent();
		}
		
		return rootThreadGroup;
	}

	private static void printGroupInfo(PrintWriter out, ThreadGroup g, String indent) {
        if (g == null) {
        	return;
        }
        
        int threadCount = g.activeCount();
        int groupCount  = g.activeGroupCount();

        // Arrays are sized from the estimates; if threads end before enumerate runs, trailing
        // slots stay null and are skipped by the null checks, and threads started in between may
        // be left out.
        Thread[] threads = new Thread[threadCount];
        ThreadGroup[] groups = new ThreadGroup[groupCount];

        // Non-recursive enumeration keeps each thread under its own group only, so subgroup
        // threads are not printed twice.
        g.enumerate(threads, false);
        g.enumerate(groups, false);
        
        out.println();
        out.println(indent + "ThreadGroup \"" + g.getName() + "\" [MaxPrio " + g.getMaxPriority() + "]"
        			       + (g.isDaemon() ? " (Daemon)" : ""));
        out.println(indent + "------------------------------------------");
        for (int i = 0; i < threadCount; i++) {
        	printThreadInfo(out, threads[i], indent + "");
        }

        for (int i = 0; i < groupCount; i++) {
        	// Each nesting level adds four spaces, for example root at no indent, a child at four
        	// and a grandchild at eight.
        	printGroupInfo(out, groups[i], indent + "    ");
        }
	}
	
	private static void printThreadInfo(PrintWriter out, Thread t, String indent) {
        if (t == null) {
        	return;
        }
        
        out.println(indent + "\"" + t.getName() + "\" [" + t.getPriority() + "]"
        			       + (t.isDaemon() ? " (Daemon)" : "") + (t.isAlive() ? "" : " Not Alive"));
	}
}
