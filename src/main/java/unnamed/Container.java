/*
 * Keeps an ordered list of child components, paints the ones whose bounds overlap the current
 * clip, and passes update calls to every child. addChild records this container as both the
 * child's container and its parent before appending it, and childCount is kept next to the Vector.
 * Painting translates the Graphics to each child's position and then restores the previous
 * translation, so children draw in their own coordinates. Children that are themselves Containers
 * are not painted by paintContent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Container extends BaseComponent
{

    public Container()
    {
        children = null;
        children = new Vector();
    }

    public final void addChild(BaseComponent basecomponent)
    {
        basecomponent.setContainer(this);
        children.addElement(basecomponent);
        basecomponent.setParent(this);
        // The count goes up on every add, including a child already in the list, because the
        // Vector accepts duplicates.
        childCount++;
    }

    public final void removeChild(BaseComponent basecomponent)
    {
        // The count drops only when an element was actually removed, and removeElement removes
        // just the first occurrence.
        if(children.removeElement(basecomponent))
            childCount--;
    }

    public final BaseComponent getChild(int i)
    {
        if(i >= children.size() || i < 0) //validité de l'indice
            throw new IndexOutOfBoundsException((new StringBuffer()).append("index param value = ").append(i).toString());
        else
            return (BaseComponent)children.elementAt(i);
    }

    public final int getChildCount()
    {
        return childCount;
    }

    protected void paintContent(Graphics g)
    {
        // The clip is captured once, so every child is tested against the same region.
        HitArea clipRegion = new HitArea();

        clipRegion.x = g.getClipX();
        clipRegion.y = g.getClipY();
        clipRegion.width = g.getClipWidth();
        clipRegion.height = g.getClipHeight();
        
        
        for(int i = 0; i < children.size(); i++)
        {
            BaseComponent child = (BaseComponent)children.elementAt(i);

            // Children that are Containers are skipped and not painted by this loop.
            if(!(child instanceof Container))
            {
                HitArea childRegion = child.getBounds();
                //Collision detection
                boolean childVisible;
                
                int childW = childRegion.width;
                int childH = childRegion.height;
                int containerW = clipRegion.width;
                int containerH = clipRegion.height;
                // An empty clip, or a child with zero or negative size, counts as not visible.
                if(containerW <= 0 || containerH <= 0 || childW <= 0 || childH <= 0)
                    childVisible=false;
                else
                {
                    int childX = childRegion.x;
                    int childY = childRegion.y;
                    int containerX = clipRegion.x;
                    int containerY = clipRegion.y;
                    int containerRight = containerX + containerW;
                    int containerBottom = containerY + containerH;
                    int childRight = childX + childW;
                    int childBottom = childY + childH;
                    // A child lying wholly right of, below, left of or above the clip is culled.
                    // With clip (0,0,176,200), a child at y 250 fails the second test, while one
                    // at y 180 with height 40 is painted.
                    if(containerRight >= containerX && containerRight <= childX)
                        childVisible=false;
                    else if(containerBottom >= containerY && containerBottom <= childY)
                        childVisible=false;
                    else if(childRight >= childX && childRight <= containerX)
                        childVisible=false;
                    else if(childBottom >= childY && childBottom <= containerY)
                        childVisible=false;
                    else
                        childVisible=true;
                }
                
                
                if(childVisible)
                {
                    BaseComponent component = child;
                    Graphics g2 = g;
                    if(component != null)
                    {
                        int xTrans = g2.getTranslateX();
                        int yTrans = g2.getTranslateY();
                        g2.translate(component.getX(), component.getY());
                        component.paint(g2);
                        // translate is relative, so translating by the saved values minus the
                        // current ones restores the exact translation from before the child was
                        // painted.
                        g2.translate(xTrans - g2.getTranslateX(), yTrans - g2.getTranslateY());
                    }
                }
            }
        }

    }

    /**
     * Runs this component's own update first, then each child's with the same value, in list
     * order.
     */
    public void update(int i)
    {
        super.update(i);
        if(children != null)
        {
            for(int j = 0; j < children.size(); j++)
                ((BaseComponent)children.elementAt(j)).update(i);
        }
    }

    /**
     * Both focus callbacks are empty hooks for subclasses.
     */
    public void onChildFocused(BaseComponent basecomponent)
    {
    }

    public void onChildUnfocused(BaseComponent basecomponent)
    {
    }

    private Vector children;
    private int childCount;
}
