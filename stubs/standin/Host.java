// Stand-in for the Cytoscape 3 desktop (stubs/, not the real code): starts the real OSGi framework
// (Apache Felix), registers the host's services in it, starts the app's own CyActivator and shows a
// main frame with the node table as the network view, a WEST CytoPanel of tabs and a menu bar.
package standin;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.felix.framework.Felix;
import org.cytoscape.MetDisease.app.CyActivator;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNetworkViewContextMenuFactory;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkTableManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.property.CyProperty;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class Host implements CyApplicationManager, CySwingApplication, DialogTaskManager, CyServiceRegistrar,
        CyNetworkTableManager {
    private final BundleContext context;
    private final Network network;
    private CyNetwork currentNetwork;
    private final JFrame frame = new JFrame("Cytoscape (stand-in host)");
    private final WestPanel westPanel = new WestPanel();
    private final JTable nodeView = new JTable();
    private final ExecutorService taskThread = Executors.newSingleThreadExecutor();
    private final Map<Object, ServiceRegistration<?>> registrations = new HashMap<>();

    /** Starts the framework and the app over the network, which is loaded and current. */
    public static Host start(Network network) throws Exception {
        Felix felix = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        felix.start();
        Host host = new Host(felix.getBundleContext(), network);
        host.context.registerService(new String[] {CyApplicationManager.class.getName(),
                CySwingApplication.class.getName(), DialogTaskManager.class.getName(),
                CyServiceRegistrar.class.getName(), CyNetworkTableManager.class.getName()}, host, null);
        Properties cytoscapeProperties = new Properties();
        Properties serviceProperties = new Properties();
        serviceProperties.put("cyPropertyName", "cytoscape3.props");
        // The cytoscape3.props property service holds an empty Properties object that nothing
        // fills. Cytoscape instead loads the saved properties into it.
        host.context.registerService(CyProperty.class, (CyProperty<Properties>) () -> cytoscapeProperties,
                AbstractCyActivator.toDictionary(serviceProperties));
        new CyActivator().start(host.context);
        host.addMenus();
        return host;
    }

    private Host(BundleContext context, Network network) {
        this.context = context;
        this.network = network;
        this.currentNetwork = network;
        NodeTableModel model = new NodeTableModel();
        nodeView.setModel(model);
        nodeView.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showContextMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showContextMenu(e);
            }
        });
        network.addListener(() -> SwingUtilities.invokeLater(model::fireTableStructureChanged));
        model.fireTableStructureChanged();
        frame.setJMenuBar(new JMenuBar());
        frame.add(new JScrollPane(nodeView), BorderLayout.CENTER);
        frame.add(westPanel, BorderLayout.WEST);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1000, 600);
    }

    public BundleContext getBundleContext() {
        return context;
    }

    public CyNetwork getCurrentNetwork() {
        return currentNetwork;
    }

    /**
     * Only stores the network and fires no event, unlike Cytoscape, whose application manager
     * fires SetCurrentNetworkEvent when the current network changes.
     */
    public void setCurrentNetwork(CyNetwork currentNetwork) {
        this.currentNetwork = currentNetwork;
    }

    public JFrame getJFrame() {
        return frame;
    }

    /**
     * Every name, EAST or SOUTH as well, gets the one WEST panel, unlike Cytoscape, which keeps a
     * separate CytoPanel for each CytoPanelName.
     */
    public CytoPanel getCytoPanel(CytoPanelName name) {
        return westPanel;
    }

    /** Runs the iterator's tasks in turn on the task thread; a failing task is printed and ends the run. */
    public void execute(TaskIterator iterator) {
        // No task dialog is shown here: the title only goes to standard output and progress is
        // dropped. Cytoscape's DialogTaskManager shows both in a dialog.
        TaskMonitor monitor = new TaskMonitor() {
            public void setTitle(String title) {
                System.out.println("Task: " + title);
            }

            public void setProgress(double progress) {
            }
        };
        taskThread.execute(() -> {
            try {
                while (iterator.hasNext()) {
                    iterator.next().run(monitor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Registers the service under its interfaces; a CytoPanelComponent becomes a tab of its CytoPanel. */
    public void registerAllServices(Object service, Properties properties) {
        registrations.put(service, AbstractCyActivator.registerAllServices(context, service,
                AbstractCyActivator.toDictionary(properties)));
        if (service instanceof CytoPanelComponent component) {
            westPanel.addTab(component.getTitle(), component.getComponent());
        }
    }

    public void unregisterAllServices(Object service) {
        ServiceRegistration<?> registration = registrations.remove(service);
        if (registration != null) {
            registration.unregister();
        }
        if (service instanceof CytoPanelComponent component) {
            westPanel.remove(component.getComponent());
        }
    }

    public CyTable getTable(CyNetwork network, Class<? extends CyIdentifiable> type, String namespace) {
        return network.getTable(type, namespace);
    }

    /** Puts each registered action under its preferred menu, in menu gravity order. */
    private void addMenus() throws Exception {
        List<AbstractCyAction> actions = new ArrayList<>();
        // Only actions registered before start returns get a menu item; an action registered or
        // unregistered later changes no menu. Cytoscape adds and removes menu items as action
        // services come and go.
        for (ServiceReference<Action> reference : context.getServiceReferences(Action.class, null)) {
            if (context.getService(reference) instanceof AbstractCyAction action) {
                actions.add(action);
            }
        }
        actions.sort(Comparator.comparing(AbstractCyAction::getMenuGravity));
        for (AbstractCyAction action : actions) {
            JMenuBar menuBar = frame.getJMenuBar();
            JMenu menu = null;
            for (String name : action.getPreferredMenu().split("\\.")) {
                menu = subMenu(menu == null ? menuBar.getSubElements() : menu.getPopupMenu().getSubElements(), name,
                        menu == null ? menuBar::add : menu::add);
            }
            menu.add(new JMenuItem(action));
        }
    }

    private static JMenu subMenu(Object[] elements, String name, java.util.function.Consumer<JMenu> parent) {
        for (Object element : elements) {
            if (element instanceof JMenu menu && menu.getText().equals(name)) {
                return menu;
            }
        }
        JMenu menu = new JMenu(name);
        parent.accept(menu);
        return menu;
    }

    /**
     * The context menu of a node: the items of every node-view and network-view context-menu factory,
     * in a submenu named by the factory's preferredMenu property, in menu gravity order.
     */
    public JPopupMenu createContextMenu(CyNode node) throws Exception {
        CyNetworkView networkView = () -> network;
        Map<String, List<CyMenuItem>> items = new java.util.TreeMap<>();
        for (Class<?> type : List.of(CyNodeViewContextMenuFactory.class, CyNetworkViewContextMenuFactory.class)) {
            for (ServiceReference<?> reference : context.getServiceReferences(type.getName(), null)) {
                Object factory = context.getService(reference);
                String menuName = String.valueOf(reference.getProperty("preferredMenu")).replaceAll("\\[.*\\]", "");
                items.computeIfAbsent(menuName, key -> new ArrayList<>()).add(
                        factory instanceof CyNodeViewContextMenuFactory nodeFactory
                                ? nodeFactory.createMenuItem(networkView, () -> node)
                                : ((CyNetworkViewContextMenuFactory) factory).createMenuItem(networkView));
            }
        }
        JPopupMenu popupMenu = new JPopupMenu();
        items.forEach((menuName, menuItems) -> {
            JMenu menu = new JMenu(menuName);
            menuItems.sort(Comparator.comparing(CyMenuItem::getMenuGravity));
            menuItems.forEach(item -> menu.add(item.getMenuItem()));
            popupMenu.add(menu);
        });
        return popupMenu;
    }

    private void showContextMenu(MouseEvent event) {
        int row = nodeView.rowAtPoint(event.getPoint());
        if (event.isPopupTrigger() && row >= 0) {
            try {
                createContextMenu(network.getNodeList().get(row)).show(nodeView, event.getX(), event.getY());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The node view: a row a node, a column a column of the default node table; selected nodes' rows selected. */
    private class NodeTableModel extends AbstractTableModel {
        private List<CyColumn> columns = List.of();

        public void fireTableStructureChanged() {
            columns = new ArrayList<>(network.getDefaultNodeTable().getColumns());
            super.fireTableStructureChanged();
            nodeView.clearSelection();
            for (int row = 0; row < getRowCount(); row++) {
                if (Boolean.TRUE.equals(network.getRow(network.getNodeList().get(row)).get(CyNetwork.SELECTED, Boolean.class))) {
                    nodeView.addRowSelectionInterval(row, row);
                }
            }
        }

        public int getRowCount() {
            return network.getNodeList().size();
        }

        public int getColumnCount() {
            return columns.size();
        }

        public String getColumnName(int column) {
            return columns.get(column).getName();
        }

        public Object getValueAt(int row, int column) {
            return network.getRow(network.getNodeList().get(row)).getRaw(columns.get(column).getName());
        }
    }

    /** The WEST CytoPanel: a tab a component; hidden in the HIDE state. */
    private class WestPanel extends JTabbedPane implements CytoPanel {
        WestPanel() {
            setVisible(false);
            setPreferredSize(new java.awt.Dimension(320, 600));
        }

        public CytoPanelState getState() {
            return isVisible() ? CytoPanelState.DOCK : CytoPanelState.HIDE;
        }

        /**
         * FLOAT is treated like HIDE here, unlike Cytoscape, where a FLOAT panel is shown in a
         * window of its own.
         */
        public void setState(CytoPanelState state) {
            setVisible(state == CytoPanelState.DOCK);
            frame.revalidate();
        }
    }

    public static void main(String[] args) throws Exception {
        Host host = start(load(Path.of(args[0])));
        SwingUtilities.invokeLater(() -> host.frame.setVisible(true));
    }

    /** A network from a tab-separated node table: header the column names, first column the node name. */
    public static Network load(Path file) throws Exception {
        List<String> lines = Files.readAllLines(file);
        String[] header = lines.get(0).split("\t");
        Network network = new Network();
        for (int column = 1; column < header.length; column++) {
            network.getDefaultNodeTable().createColumn(header[column], String.class, false);
        }
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t");
            CyNode node = network.addNode(values[0]);
            for (int column = 1; column < values.length; column++) {
                network.getRow(node).set(header[column], values[column]);
            }
        }
        return network;
    }
}
