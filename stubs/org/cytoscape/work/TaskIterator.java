// Stand-in for the Cytoscape 3 host API (stubs/, not the real code): only the members the app calls.
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cytoscape's TaskIterator implements Iterator<Task>; this stub does not.
 */
public class TaskIterator {
    private final List<Task> tasks = new ArrayList<>();

    public TaskIterator(Task... tasks) {
        this.tasks.addAll(Arrays.asList(tasks));
    }

    public void append(Task task) {
        tasks.add(task);
    }

    public boolean hasNext() {
        return !tasks.isEmpty();
    }

    public Task next() {
        return tasks.remove(0);
    }
}
