/*
 * Drives the app through its user-facing jobs against a host started once with a sample network.
 * It checks the menus, dialogs, MeSH tree, node selection and results text. The tests are ordered
 * and share state: the host, the network, and the static tree and model in MeshFilterPanel all
 * carry over. Later tests therefore rely on the model built by the KEGG id test and on earlier
 * selections. Clicks that open a modal dialog are posted with invokeLater and the test then polls
 * for the dialog, while settle waits for queued task and Swing work before asserting.
 */
package org.cytoscape.MetDisease;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.cytoscape.MetDisease.data.MeshTreeModel;
import org.cytoscape.MetDisease.data.MeshTreeNode;
import org.cytoscape.MetDisease.task.BuildTreeAndModelTaskFactory;
import org.cytoscape.MetDisease.task.CheckForAlertTaskFactory;
import org.cytoscape.MetDisease.ui.CompoundNameSelectionDialog;
import org.cytoscape.MetDisease.ui.MeshFilterPanel;
import org.cytoscape.MetDisease.util.TableUtils;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.mellelin.mesh.id.IdType;
import org.mellelin.metab.name.MetabolicName;
import org.osgi.framework.ServiceReference;

import standin.Host;
import standin.Network;

/** The app's jobs, in the stand-in host with the sample network, as a user runs them in turn. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest {
    /**
     * Created once by host() and shared by all tests.
     */
    private static Host host;
    private static CyNetwork network;

    /**
     * A synchronized lazy start, so whichever test runs first loads the network and starts the
     * host.
     */
    static synchronized Host host() throws Exception {
        if (host == null) {
            network = Host.load(Path.of("stubs/data/network.tsv"));
            host = Host.start((Network) network);
        }
        return host;
    }

    @Test
    @Order(1)
    void startRegistersMenusAndContextMenusAndShowsNoAlert() throws Exception {
        // Menu 0 is Apps, and its first component is the app's submenu.
        JMenu apps = host().getJFrame().getJMenuBar().getMenu(0);
        assertEquals("Apps", apps.getText());
        assertEquals(List.of("Find MeSH Terms...", "About MetDisease"), texts((JMenu) apps.getMenuComponent(0)));
        JMenu contextMenu = contextMenu("D-Glucose");
        assertEquals("MetDisease", contextMenu.getText());
        assertEquals(List.of("Find MeSH Terms...", "PubMed Citations", "Related MeSH Terms"), texts(contextMenu));
        // The two query items stay disabled until a tree model exists.
        assertFalse(contextMenu.getItem(1).isEnabled());
        assertFalse(contextMenu.getItem(2).isEnabled());
        ServiceReference<?>[] factories = host.getBundleContext().getServiceReferences(TaskFactory.class.getName(), null);
        // Exactly three TaskFactory services are expected once the app has started.
        assertEquals(3, factories.length);
        settle();
        assertNull(showingDialog("Warning"));
        // No tab yet, because the panel is only added to the west CytoPanel when the first tree or
        // message is shown.
        assertEquals(0, ((JTabbedPane) host.getCytoPanel(CytoPanelName.WEST)).getTabCount());
    }

    @Test
    @Order(2)
    void alertOfTheServiceShowsAsWarning(@org.junit.jupiter.api.io.TempDir Path data) throws Exception {
        // Only the MetDisease row may appear; the other app's alert checks that rows are filtered
        // by app name.
        Files.writeString(data.resolve("alerts.tsv"), "app\talert\nOtherApp\tNot this one\nMetDisease\tServer moves tonight\n");
        // Points the service data lookup at the temp directory. The property is cleared in finally
        // so later tests are unaffected.
        System.setProperty("mellelin.data", data.toString());
        try {
            host().execute(new CheckForAlertTaskFactory().createTaskIterator());
            assertEquals("Server moves tonight", message(dialog("Warning")));
        } finally {
            System.clearProperty("mellelin.data");
        }
    }

    @Test
    @Order(3)
    void findMeshTermsMenuNeedsANetworkThenOpensTheOptions() throws Exception {
        JMenuItem find = ((JMenu) host().getJFrame().getJMenuBar().getMenu(0).getMenuComponent(0)).getItem(0);
        // With no current network, the menu shows a message instead of the options dialog.
        host.setCurrentNetwork(null);
        SwingUtilities.invokeLater(find::doClick);
        assertEquals("Finding MeSH terms requires a network", message(dialog("Message")));
        host.setCurrentNetwork(network());

        SwingUtilities.invokeLater(find::doClick);
        // Cancelling starts nothing, so the west panel keeps its docked state and no model exists.
        button(dialog("MeSH Filter Options"), "Cancel").doClick();
        settle();
        assertEquals(CytoPanelState.DOCK, host.getCytoPanel(CytoPanelName.WEST).getState());
        assertNull(MeshFilterPanel.getMeshTreeModel());
    }

    @Test
    @Order(4)
    void contextMenuFindsTermsByKeggIdIntoTreeAndColumn() throws Exception {
        // The context menu's first item opens the same options dialog. The click is posted so the
        // modal dialog does not block the test thread.
        SwingUtilities.invokeLater(contextMenu("Urate").getItem(0)::doClick);
        chooseOptions(IdType.KEGG_ID, "KEGG");
        MeshTreeModel model = MeshFilterPanel.getMeshTreeModel();
        // Diabetes Mellitus stands under both of its tree numbers
        assertEquals(2, model.getAllMappedNodes().stream().filter(n -> n.getName().equals("Diabetes Mellitus")).count());
        // Checks that the deep tree number was kept and that its parent node was named from the
        // names response.
        assertEquals("C18.452.584.500.500.396", treeNode("Hypercholesterolemia").getTreeNumber());
        assertEquals("Hyperlipidemias", ((MeshTreeNode) treeNode("Hypercholesterolemia").getParent()).getName());
        // Reads the node's MeSH Diseases list column, in stored order; Pyruvate gets no terms.
        assertEquals(List.of("Diabetes Mellitus", "Hyperglycemia", "Obesity"), meshDiseases("D-Glucose"));
        assertEquals(List.of("Obesity", "Hypercholesterolemia", "Atherosclerosis"), meshDiseases("Cholesterol"));
        assertEquals(List.of(), meshDiseases("Pyruvate"));
        // Tab 0 being selected confirms that showTree registered the panel and selected its tab.
        assertEquals(0, ((JTabbedPane) host.getCytoPanel(CytoPanelName.WEST)).getSelectedIndex());
        // The related-terms item becomes enabled once a model exists.
        assertTrue(contextMenu("Urate").getItem(2).isEnabled());
    }

    @Test
    @Order(5)
    void selectingTermsSelectsTheirNodesAndSubTermNodes() throws Exception {
        // selectTerm replaces the tree selection, so each assertion reflects one term and its
        // sub-terms.
        selectTerm("Lipid Metabolism Disorders");
        assertEquals(List.of("Cholesterol"), selectedNodes());
        selectTerm("Obesity");
        assertEquals(List.of("D-Glucose", "Cholesterol"), selectedNodes());
    }

    @Test
    @Order(6)
    void pubMedCitationsOfTheNodeForTheSelectedTerms() throws Exception {
        // An empty tree selection must make the PubMed item show a message instead of querying.
        SwingUtilities.invokeAndWait(() -> MeshFilterPanel.getMeshTree().clearSelection());
        SwingUtilities.invokeLater(contextMenu("D-Glucose").getItem(1)::doClick);
        assertEquals("No MeSH terms selected", message(dialog("Message")));

        selectTerm("Hyperglycemia");
        // Called directly because no modal dialog opens; settle then waits for the posted results
        // text.
        contextMenu("D-Glucose").getItem(1).doClick();
        settle();
        assertEquals("PubMed citations for D-Glucose:\nPMID 10000002: Sample: glucose load and hyperglycemia\n", results());
        contextMenu("Urate").getItem(1).doClick();
        settle();
        // Urate has a compound id but no citation for the selected term.
        assertEquals("PubMed citations for Urate:\nnone found\n", results());
    }

    @Test
    @Order(7)
    void relatedMeshTermsOfTheNode() throws Exception {
        contextMenu("Cholesterol").getItem(2).doClick();
        settle();
        // Terms come back in the service's order, one per line with their scores.
        assertEquals("MeSH terms for Cholesterol:\nHypercholesterolemia (score 0.97)\nAtherosclerosis (score 0.85)\n"
                + "Obesity (score 0.5)\n", results());
    }

    @Test
    @Order(8)
    void compoundNamesAreMappedToIdsThenTheTreeIsBuilt() throws Exception {
        // Kept so the check below can show that a new model replaced it.
        MeshTreeModel before = MeshFilterPanel.getMeshTreeModel();
        SwingUtilities.invokeLater(contextMenu("Urate").getItem(0)::doClick);
        // Choosing the name column with COMPOUND_NAME runs the name-to-id task, which writes the
        // Mapped id columns and then queues the build.
        chooseOptions(IdType.COMPOUND_NAME, "name");
        assertEquals("C00366", TableUtils.getValue(network(), node("Urate"), "Mapped KEGG Id", String.class));
        // PubChem prefers "Uric Acid" for this compound
        assertNull(TableUtils.getValue(network(), node("Urate"), "Mapped PubChem Id", String.class));
        assertEquals("5793", TableUtils.getValue(network(), node("D-Glucose"), "Mapped PubChem Id", String.class));
        // assertNotSame shows that the build ran again instead of keeping the earlier model.
        assertNotSame(before, MeshFilterPanel.getMeshTreeModel());
        assertEquals(List.of("Gout"), meshDiseases("Urate"));
    }

    @Test
    @Order(9)
    void chosenCompoundNameIsWrittenToItsNodeThenTheTreeIsBuilt() throws Exception {
        MeshTreeModel before = MeshFilterPanel.getMeshTreeModel();
        BuildTreeAndModelTaskFactory buildFactory = null;
        // Searches the registered TaskFactory services; if several match, the last one wins.
        for (ServiceReference<TaskFactory> reference : host.getBundleContext().getServiceReferences(TaskFactory.class, null)) {
            if (host.getBundleContext().getService(reference) instanceof BuildTreeAndModelTaskFactory factory) {
                buildFactory = factory;
            }
        }
        // An effectively final copy, needed because the lambda below cannot capture the reassigned
        // variable.
        BuildTreeAndModelTaskFactory build = buildFactory;
        // Posted because select blocks in its modal confirm dialog until OK is clicked.
        SwingUtilities.invokeLater(() -> CompoundNameSelectionDialog.select(host.getJFrame(),
                Map.of("Pyruvate", List.of(new MetabolicName("Pyruvate"), new MetabolicName("Pyruvic acid"))),
                IdType.COMPOUND_NAME, "name", build));
        JDialog dialog = dialog("Select Compound Names");
        // Index 1 picks the second alternate, Pyruvic acid.
        SwingUtilities.invokeAndWait(() -> find(dialog, JComboBox.class).get(0).setSelectedIndex(1));
        button(dialog, "OK").doClick();
        settle();
        // Node 4 of the node list is expected to be the Pyruvate node, with the chosen name
        // written into its name column.
        assertEquals("Pyruvic acid", TableUtils.getValue(network(), network().getNodeList().get(4), CyNetwork.NAME, String.class));
        assertNotSame(before, MeshFilterPanel.getMeshTreeModel());
    }

    @Test
    @Order(10)
    void aboutShowsTheDialogWithTheHomePages() throws Exception {
        ((JMenu) host().getJFrame().getJMenuBar().getMenu(0).getMenuComponent(0)).getItem(1).doClick();
        // button throws when nothing matches, so these calls alone check that both home-page
        // buttons exist.
        JDialog about = dialog("About MetDisease");
        button(about, "Network Tool Home Page");
        button(about, "Pathway Tool Home Page");
        button(about, "Close").doClick();
        // Close only hides the dialog, so isShowing turns false.
        assertFalse(about.isShowing());
    }

    /** Waits until the task thread and the Swing thread have nothing queued, three rounds deep. */
    static void settle() throws Exception {
        // Each round waits for a no-op task and then for an empty Swing call, so work queued ahead
        // of each has run. Repeating the rounds covers chains where a task posts Swing work that
        // starts another task.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            host().execute(new TaskIterator(monitor -> done.countDown()));
            // Fails the test instead of hanging if the task thread is stuck for 10 seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    private static CyNetwork network() throws Exception {
        // Starts the host if needed, which also loads the network.
        host();
        return network;
    }

    private static CyNode node(String name) throws Exception {
        for (CyNode node : network().getNodeList()) {
            if (name.equals(TableUtils.getValue(network(), node, CyNetwork.NAME, String.class))) {
                return node;
            }
        }
        // An unknown name fails with the name as the message.
        throw new AssertionError(name);
    }

    private static List<String> meshDiseases(String name) throws Exception {
        return TableUtils.getListValue(network(), node(name), "MeSH Diseases", String.class);
    }

    private static List<String> selectedNodes() throws Exception {
        // Settles first so that selection changes posted to the Swing thread have landed.
        settle();
        List<String> names = new ArrayList<>();
        for (CyNode node : network().getNodeList()) {
            // Reads the SELECTED column, which valueChanged writes for every node.
            if (TableUtils.getValue(network(), node, CyNetwork.SELECTED, Boolean.class)) {
                names.add(TableUtils.getValue(network(), node, CyNetwork.NAME, String.class));
            }
        }
        return names;
    }

    private static MeshTreeNode treeNode(String name) {
        // Breadth-first, so a term under two tree numbers resolves to the shallower one, or to the
        // first among equal depths.
        Enumeration<?> nodes = ((MeshTreeNode) MeshFilterPanel.getMeshTreeModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            MeshTreeNode node = (MeshTreeNode) nodes.nextElement();
            if (node.getName().equals(name)) {
                return node;
            }
        }
        throw new AssertionError(name);
    }

    private static void selectTerm(String name) throws Exception {
        // Runs on the Swing thread, where setting the path fires valueChanged synchronously.
        SwingUtilities.invokeAndWait(() -> MeshFilterPanel.getMeshTree().setSelectionPath(new TreePath(treeNode(name).getPath())));
    }

    private static JMenu contextMenu(String nodeName) throws Exception {
        // Component 0 of the node's context menu is the app's submenu.
        return (JMenu) host().createContextMenu(node(nodeName)).getComponent(0);
    }

    private static void chooseOptions(IdType idType, String column) throws Exception {
        JDialog dialog = dialog("MeSH Filter Options");
        SwingUtilities.invokeAndWait(() -> {
            // The box order follows the dialog: id type first, column second.
            List<JComboBox> boxes = find(dialog, JComboBox.class);
            boxes.get(0).setSelectedItem(idType);
            boxes.get(1).setSelectedItem(column);
        });
        // OK is clicked from the test thread, and settle waits for the resulting work to finish.
        button(dialog, "OK").doClick();
        settle();
    }

    private static String results() throws Exception {
        // The first text area in the frame is the panel's results area.
        return find(host().getJFrame(), JTextArea.class).get(0).getText();
    }

    private static List<String> texts(JMenu menu) {
        List<String> texts = new ArrayList<>();
        for (Component item : menu.getMenuComponents()) {
            texts.add(((JMenuItem) item).getText());
        }
        return texts;
    }

    private static JDialog showingDialog(String title) {
        for (Window window : Window.getWindows()) {
            // Only a showing dialog with the exact title counts, so disposed dialogs from earlier
            // tests are ignored.
            if (window instanceof JDialog dialog && dialog.isShowing() && title.equals(dialog.getTitle())) {
                return dialog;
            }
        }
        return null;
    }

    private static JDialog dialog(String title) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about 10 seconds, for the dialog to appear.
        for (int wait = 0; wait < 100; wait++) {
            JDialog dialog = showingDialog(title);
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** The message of an option pane dialog, which is then closed. */
    private static String message(JDialog dialog) {
        String message = (String) find(dialog, JOptionPane.class).get(0).getMessage();
        // Disposing closes the modal dialog, which returns control to the code that opened it.
        dialog.dispose();
        return message;
    }

    private static AbstractButton button(Container container, String text) {
        // Returns the first button in component order with the exact text; orElseThrow fails the
        // test when there is none.
        return find(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add((T) component);
            }
            // Recurses into every container, including matches, so nested components are found
            // depth-first.
            if (component instanceof Container child) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
