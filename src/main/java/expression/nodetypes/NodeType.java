package expression.nodetypes;

/**
 * 表达式节点类型
 */
public interface NodeType {

}
