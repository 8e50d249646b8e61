package zenvolio.fast;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import zenvolio.gui.TreeComboBox;

public class TreeNodeData extends TreeComboBox
{
    DefaultMutableTreeNode rootNode;
    JTree tree2;
    ParamsInd params;
    ParamsChartWindow window;
    ParamsChartTab tab;

    private static final String strings[];
    static
    {
        // Decodes the masked string table.
        String encoded[] = { "", "", "", "" };
        String decoded[] = new String[4];
        for (int index = 0; index < encoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length)
            {
                int key;
                switch (pos % 5)
                {
                case 0:
                    key = 109;
                    break;

                case 1:
                    key = 119;
                    break;

                case 2:
                    key = 102;
                    break;

                case 3:
                    key = 70;
                    break;

                default:
                    key = 42;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            }
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
    }

    public TreeNodeData(ParamsChartWindow window, ParamsChartTab tab, Class<?> indicatorClass, ParamsInd params)
    {
        this(window, tab, indicatorClass, params, false);
    }

    public TreeNodeData(ParamsChartWindow window, ParamsChartTab tab, Class<?> indicatorClass, ParamsInd params, boolean addDefaultItem)
    {
        super();
        boolean enabled = ParamsInd.sEnabled;
        String simpleName = indicatorClass.getSimpleName();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode((new StringBuilder()).append(strings[3]).append(isVowel(simpleName.charAt(0)) ? strings[2] : "").append(" ").append(simpleName).append("").toString());
        if (addDefaultItem)
        {
            node.add(new DefaultMutableTreeNode(new ListItem(strings[0], strings[0])));
        }
        ParamsChartTab chartTab = tab;
        if (!enabled)
        {
            if (chartTab == null)
            {
                window.buildTree(node, indicatorClass, params);
                if (enabled)
                {
                    chartTab = tab;
                    chartTab.addToTree(node, indicatorClass, params);
                }
            } else
            {
                chartTab = tab;
                chartTab.addToTree(node, indicatorClass, params);
            }
        } else
        {
            chartTab.addToTree(node, indicatorClass, params);
        }
        DefaultMutableTreeNode target = node;
        checkEmpty:
        {
            if (!enabled)
            {
                if (target.getChildCount() != 0)
                {
                    break checkEmpty;
                }
                target = node;
            }
            target.add(new DefaultMutableTreeNode(new ListItem(strings[0], strings[0])));
        }
        JTree tree = new JTree(new DefaultTreeModel(node));
        setTree(tree);
        setTreeVisible(true);
        setAutoExpand(false);
        rootNode = node;
        tree2 = tree;
        this.params = params;
        this.window = window;
        this.tab = tab;
    }

    public void showTab(ParamsChartTab tab)
    {
        selectNode(tab.getFullTitle());
    }

    public boolean isVowel(char c)
    {
        boolean enabled = ParamsInd.sEnabled;
        char lower = Character.toLowerCase(c);
        char result = lower;
        if (!enabled)
        {
            if (result != 'e')
            {
                result = lower;
                if (enabled)
                {
                    return (result & 1) != 0;
                }
                if (result != 'a')
                {
                    result = lower;
                    if (enabled)
                    {
                        return (result & 1) != 0;
                    }
                    if (result != 'i')
                    {
                        result = lower;
                        if (enabled)
                        {
                            return (result & 1) != 0;
                        }
                        if (result != 'o')
                        {
                            char last = lower;
                            if (enabled)
                            {
                                return (last & 1) != 0;
                            }
                            if (last != 'u')
                            {
                                last = '\0';
                                return (last & 1) != 0;
                            }
                        }
                    }
                }
            }
            result = '\u0001';
        }
        return (result & 1) != 0;
    }

    public String getSelectedName()
    {
        boolean enabled = ParamsInd.sEnabled;
        TreePath selectedPath = (TreePath)getModel().getSelectedItem();
        Object item = selectedPath;
        if (!enabled)
        {
            if (item == null)
            {
                return strings[0];
            }
            item = selectedPath.getLastPathComponent();
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)item;
        Object userObject = node;
        if (!enabled)
        {
            if (userObject == null)
            {
                return strings[0];
            }
            userObject = node.getUserObject();
        }
        if (!enabled)
        {
            if (!(userObject instanceof ListItem))
            {
                return strings[0];
            }
            userObject = node.getUserObject();
        }
        return ((ListItem)userObject).key;
    }

    public void selectByName(String name)
    {
        boolean enabled = ParamsInd.sEnabled;
        Enumeration enumeration = this.rootNode.depthFirstEnumeration();
        int checkNext;
        if (enabled)
        {
            checkNext = 0;
        } else
        {
            checkNext = 1;
        }
        while (true)
        {
            DefaultMutableTreeNode node = null;
            DefaultMutableTreeNode current = null;
            boolean result = false;
            int state;
            if (checkNext != 0)
            {
                result = enumeration.hasMoreElements();
                state = 1;
            } else
            {
                node = (DefaultMutableTreeNode)enumeration.nextElement();
                current = node;
                state = 0;
            }
            while (true)
            {
                if (state != 0)
                {
                    if (!result)
                    {
                        node = this.rootNode.getFirstLeaf();
                        current = node;
                        if (!enabled)
                        {
                            if (current != null)
                            {
                                setSelectedItem(new TreePath(node.getPath()));
                            }
                            return;
                        }
                        state = 0;
                        continue;
                    }
                    checkNext = 0;
                    break;
                }
                result = current.isLeaf();
                if (!enabled)
                {
                    if (result)
                    {
                        Object userObject = node.getUserObject();
                        if (!enabled)
                        {
                            if (!(userObject instanceof ListItem) && !enabled)
                            {
                                checkNext = 1;
                                break;
                            }
                            userObject = node.getUserObject();
                        }
                        result = ((ListItem)userObject).key.equals(name);
                        if (!enabled)
                        {
                            if (result)
                            {
                                setSelectedItem(new TreePath(node.getPath()));
                                return;
                            }
                            checkNext = 1;
                            break;
                        }
                        state = 1;
                        continue;
                    }
                    checkNext = 1;
                    break;
                }
                state = 1;
            }
        }
    }

    public String selectDefaultName()
    {
        selectByName(strings[1]);
        return getSelectedName();
    }

}
